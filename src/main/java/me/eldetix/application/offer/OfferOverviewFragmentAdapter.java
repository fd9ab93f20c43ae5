/*
 * Feeds the overview pager with featured offers and builds the rest of the overview screen. The
 * constructor reads offer keys from the "featuredOfferKeyList" setting and resolves them to
 * offers. It then installs itself on the fragment's pager and indicator. It also sets the title
 * from the "featuredString" setting, attaches the New, Popular and All button listeners, and fills
 * two category columns. Each page is an OffersPagerFragment that looks its offer up again by key.
 * A FilterUpdated event reruns the screen setup, but the featured offer list is kept.
 */
package me.eldetix.application.offer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.devspark.robototextview.util.RobotoTypefaceManager;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;
import me.eldetix.BuildConfig;
import me.eldetix.R;
import me.eldetix.SVGManager;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.domain.category.Category;
import me.eldetix.domain.category.CategoryRepository;
import me.eldetix.domain.offer.Offer;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.domain.setting.SettingRepository;
import me.eldetix.event.FilterUpdated;

/**
 * Adapter of the OfferOverview-AcitivityFragment
 */
public class OfferOverviewFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Must stay public and static so the framework can recreate it. The offer key travels in the
	 * arguments bundle, which survives that recreation.
	 */
	public static class OffersPagerFragment extends Fragment {
		private String offerKey;

		static OffersPagerFragment newInstance(String offerKey) {
			OffersPagerFragment f = new OffersPagerFragment();

			Bundle args = new Bundle();
			args.putString("offerKey", offerKey);

			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the key is null and onCreateView returns the layout unfilled.
			this.offerKey = getArguments() != null ? getArguments().getString("offerKey") : null;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
			// Inflate the offer item layout
			View rootView = inflater
					.inflate(R.layout.offers_item, container, false);

			if (offerKey != null) {
				Offer offer = OfferRepository.getByOfferKey(offerKey);

				// Fill the offer item
				OfferItemHelper.populateItem(rootView, offer, false, new OfferItemHelper.OnClickListener() {
					@Override
					public void OnClick(String offerKey) {
						// Clicking a featured page only records an "OpenOffer" event with source
						// "Featured".
						ProfileManager.trackEvent("OpenOffer", "Featured");
					}
				});
			}

			return rootView;
		}
	}

	private static final String TAG = OfferOverviewFragmentAdapter.class.getSimpleName();
	private final OfferOverviewFragment offerFm;

	/**
	 * Filled once in the constructor; neither FilterUpdated nor any other path reloads it.
	 */
	private final List<Offer> offers;

	public OfferOverviewFragmentAdapter( FragmentManager fm, OfferOverviewFragment offerFm ) {
		super(fm);
		this.offerFm = offerFm;

		// Must be loaded before initializeFragmentAdapter installs this adapter on the pager,
		// which then asks getCount for the page number.
		offers = getSpecialOffer();

		// Do some basic adaption of the fragment
		initializeFragmentAdapter();
	}


	@Override
	public Fragment getItem(int position) {
		// Each page gets a new fragment carrying only the key; the state pager adapter decides
		// when pages are created or restored.
		return OffersPagerFragment.newInstance(offers.get(position).getOfferKey());
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	public List<Offer> getOffers() {
		return offers;
	}

	/**
	 * Runs in the constructor and again on every FilterUpdated. Setting the listeners again
	 * replaces the old ones, and addCategories empties both columns first, so repeated runs do not
	 * duplicate category tiles.
	 */
	private void initializeFragmentAdapter() {
		offerFm.getOffersPager().setAdapter(this);
		offerFm.getmIndicator().setViewPager(offerFm.getOffersPager());

		// set the title of the offersBest
		updateOffersBestTitle();

		Button buttonShowNew = (Button) offerFm.getFragmentView().findViewById(R.id.offerShowNew);
		buttonShowNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileManager.trackEvent( "MenuOpenList", "New");

				offerFm.filterClicked(OfferRepository.OfferFilterType.fresh);
			}
		});

		Button buttonShowPopular = (Button) offerFm.getFragmentView().findViewById(R.id.offerShowPopular);
		buttonShowPopular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileManager.trackEvent( "MenuOpenList", "Popular");

				offerFm.filterClicked(OfferRepository.OfferFilterType.popular);
			}
		});

		Button buttonShowAll = (Button) offerFm.getFragmentView().findViewById(R.id.offerShowAll);
		buttonShowAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileManager.trackEvent( "MenuOpenList", "All offers");

				offerFm.filterClicked( OfferRepository.OfferFilterType.all );
			}
		});
		
		addCategories(
				offerFm.getLayoutInflater(),
				null,
				 (LinearLayout)offerFm.getFragmentView().findViewById(R.id.offerCategoryLeft),
				 (LinearLayout)offerFm.getFragmentView().findViewById(R.id.offerCategoryRight));

	}

	private void updateOffersBestTitle() {
		// set the title of the offersBest
		offerFm.getOffersBestTitleView().setText( getOffersBestTitle() );
	}

	/**
	 * Returns "" unless the setting splits into at least three parts on "#". "A#B#C" passes A, B
	 * and C to LocaleHelper with the active language, and "A#B" gives an empty title.
	 */
	private String  getOffersBestTitle() {
		// Get the language variants of the title from the settings
		String featuredStringWithHashTags = SettingRepository.get("featuredString" );
		// Limit -1 keeps trailing empty parts, so "A##" still yields three parts ("A", "", "")
		// instead of one.
		String[] splitted = featuredStringWithHashTags.split("#", -1);

		if (splitted != null && splitted.length >= 3) {
			return LocaleHelper.getLangString(LanguageProvider.getActiveLanguage(offerFm.getActivity()), splitted[0], splitted[1], splitted[2]);
		}

		return "";
	}

	
	/**
	 * Featured offers in setting order. Without a limit, split drops trailing empty parts, so
	 * "k1#k2#" gives two keys; keys that resolve to no offer are skipped.
	 */
	public List<Offer> getSpecialOffer() {
		// Get the keys of the featured offers
		String featuredOffersStringWithHashTag = SettingRepository.get("featuredOfferKeyList");
		String[] featuredOfferKeyList = featuredOffersStringWithHashTag.split("#");

		List<Offer> list = new ArrayList<>();
		for (String key: featuredOfferKeyList) {
			Offer offer = OfferRepository.getByOfferKeyFull(key);
			if (offer!=null)
				list.add(offer);
		}

		return list;
	}

	private void clearFromSubviews( LinearLayout view ) {
        view.removeAllViews();
	}
	
	/**
	 * Lays out categories that have offers alternately in the left and right columns. The counter
	 * advances only for tiles actually added, so counts 3, 0, 5, 2 put the first category left,
	 * skip the second, put the third right and the fourth left.
	 */
	private void addCategories(LayoutInflater inflater, ViewGroup container, LinearLayout viewLeft, LinearLayout viewRight) {
		clearFromSubviews(viewLeft);
		clearFromSubviews(viewRight);
		List<Category> categories = CategoryRepository.getCategories();
		
		int counter = 0;
		for( final Category category : categories ) {
			int countOfferInCategory = OfferRepository.countByCategoryNr(category.getCategoryNr());
			if( countOfferInCategory==0)
				continue;

			View catView = inflater.inflate(R.layout.offers_category, container, false);

			ImageView imageView = (ImageView) catView.findViewById(R.id.offerCategorySvg);
			AutofitTextView textView = (AutofitTextView) catView.findViewById(R.id.offerCategoryName);
			View categoryContainer = catView.findViewById(R.id.offerCategoryContainer);


			// The image view is hidden when the category has no SVG, so the name fills the tile.
			imageView.setVisibility(category.getCategoryPictureSVGRaw() != null ? View.VISIBLE : View.GONE);

			// Load the image
			if (category.getCategoryPictureSVGRaw() != null)
				imageView.setImageDrawable(SVGManager.getInstance().getSVG(category.getCategoryPictureSVGRaw()).getDrawable());


			// In the "isic" flavor the MAX_VALUE entry gets a fixed background, a two-line name
			// with a minimum text size of 16sp and a light typeface.
			if (BuildConfig.FLAVOR.equals("isic") && category.getCategoryNr().equals(Integer.MAX_VALUE)) {
				categoryContainer.setBackgroundResource(R.color.main_light);
				textView.setSingleLine(false);
				textView.setLines(2);
				textView.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTypeface(RobotoTypefaceManager.obtainTypeface(offerFm.getActivity(), RobotoTypefaceManager.Typeface.ROBOTO_LIGHT));
			}
			else {
				// Color.parseColor throws IllegalArgumentException when the category color string
				// cannot be parsed.
				categoryContainer.setBackgroundColor(Color.parseColor(category.getCategoryColor()));
				textView.setTypeface(RobotoTypefaceManager.obtainTypeface(offerFm.getActivity(), RobotoTypefaceManager.Typeface.ROBOTO_REGULAR));
			}

			textView.setText( category.getTitle( offerFm.getActivity().getApplicationContext()));
			
			// Even counter values go to the left column, odd ones to the right.
			if( counter++ % 2==0) {
				viewLeft.addView(catView);
			} else {
				viewRight.addView(catView);
			}

			// Only categories with a positive offer count are clickable, others are dimmed
			if ( countOfferInCategory>0 ) {
				catView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendCategoryClickEvent(category);
						// The click is tracked first, then the fragment updates the filter and
						// navigates.
						offerFm.categoryClicked(category);
					}
				});
			} else {
				catView.setAlpha(0.3f);
			}
		}
	}

	/**
	 * Rebuilds the title, button listeners and category columns on the main thread; the pager
	 * keeps its featured offers.
	 */
	public void onEventMainThread(FilterUpdated event) {
		// Do some basic adaption of the fragment
		initializeFragmentAdapter();
	}

	private void sendCategoryClickEvent(Category category) {
		// The category number is sent as the event label.
		ProfileManager.trackEvent( "MenuOpenCategory", String.valueOf(category.getCategoryNr()));
	}
}
