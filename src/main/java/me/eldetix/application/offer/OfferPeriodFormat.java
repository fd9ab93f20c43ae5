package me.eldetix.application.offer;

import java.text.MessageFormat;

import me.eldetix.R;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;

/**
 * Formatter of a period, adding the text to it
 */
public class OfferPeriodFormat {

	
	/**
	 * MessageFormat groups digits by locale, so 1500 becomes "1,500" followed by the mark.
	 */
	public static String format( Integer period) {
		return MessageFormat.format("{0}{1}", period, ApplicationPreferenceHolder.getContext().getResources().getText(R.string.offers_period_mark));
	}
	
}
