/*
 * Fills the profile statistics and manages the language radio buttons of a ProfileFragment. The
 * constructor runs its setup in a fixed order: it hides buttons for unused languages, checks the
 * active language's button, starts the background profile fetch and shows zero placeholders. Only
 * after that does it attach the change listener. Fetched figures arrive later in onEvent as a
 * ProfileUpdated event.
 */
package me.eldetix.application.profile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.math.BigDecimal;

import me.eldetix.R;
import me.eldetix.core.event.EventBus;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.money.MoneyUtils;
import me.eldetix.event.FilterUpdated;
import me.eldetix.event.ProfileUpdated;

class ProfileFragmentAdapter {
	public static final String TAG = ProfileFragmentAdapter.class.getSimpleName();
	private final ProfileFragment profileFragment;

	/**
	 * Reads the fragment's views through its getters, so the fragment must already be injected
	 * when this adapter is built.
	 */
	public ProfileFragmentAdapter(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;

		hideUnusedLanguages();
		setDefaultLanguage();
		updateProfileData();
		populateWithStubData();

		// The listener is attached last, so the programmatic check in setDefaultLanguage does not
		// start a language switch or post a FilterUpdated event.
		initializeListeners();
	}

	private void initializeListeners() {
		profileFragment.getLanguageButtons().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				int selectedId = group.getCheckedRadioButtonId();
				RadioButton activeLanguage = (RadioButton) profileFragment.getLanguageButtons().findViewById(selectedId);

				// Each button's tag carries its language code, which is activated for the activity
				// before the event is posted.
				LanguageProvider.activateLanguage(profileFragment.getActivity(), String.valueOf(activeLanguage.getTag()));

				EventBus.postAsync(new FilterUpdated());
			}
		});
	}

	private void setDefaultLanguage() {

		String currentLanguage = LanguageProvider.getActiveLanguage(profileFragment.getActivity());

		if (getLanguageCodeByResource(R.string.language_code_en).equals(currentLanguage)) {
			setChecked(profileFragment.getEnglishButton());
		} else if (getLanguageCodeByResource(R.string.language_code_lv).equals(currentLanguage)) {
			setChecked(profileFragment.getLatvianButton());
		} else if (getLanguageCodeByResource(R.string.language_code_ru).equals(currentLanguage)) {
			setChecked(profileFragment.getRussianButton());
		} else if (getLanguageCodeByResource(R.string.language_code_el).equals(currentLanguage)) {
			setChecked(profileFragment.getGreekButton());
		}
	}

	private String getLanguageCodeByResource(int languageCode) {
		return profileFragment.getResources().getString(languageCode);
	}

	private void setChecked(RadioButton radioButton) {
		// Only an unchecked button is toggled, which checks it and makes the group uncheck the
		// others.
		if (!radioButton.isChecked()) {
			radioButton.toggle();
		}
	}

	private void updateProfileData() {
		new UpdateProfileData().execute();
	}

	private void populateWithStubData() {
		// Shows 0 offers and zero money, formatted by MoneyUtils, until the background task
		// reports.
		updateData(BigDecimal.ZERO, 0);
	}

	private void updateData(BigDecimal economy, Integer totalOffers) {
		profileFragment.getMoneyEconomy().setText(MoneyUtils.format(economy));
		profileFragment.getTotalOffers().setText(String.valueOf(totalOffers));
	}

	public void onEvent(ProfileUpdated event) {
		updateData(event.getProfileData().getEconomy(), event.getProfileData().getUsedOffers());
	}

	private void hideUnusedLanguages() {
		profileFragment.getEnglishButton().setVisibility(LocaleHelper.isLanguageUsed("en") ? View.VISIBLE : View.GONE);
		profileFragment.getLatvianButton().setVisibility(LocaleHelper.isLanguageUsed("lv") ? View.VISIBLE : View.GONE);
		profileFragment.getRussianButton().setVisibility(LocaleHelper.isLanguageUsed("ru") ? View.VISIBLE : View.GONE);
		profileFragment.getGreekButton().setVisibility(LocaleHelper.isLanguageUsed("el") ? View.VISIBLE : View.GONE);
	}
}
