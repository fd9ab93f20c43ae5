/*
 * Shows the signed-in user's profile: avatar, name and email, money saved and offer count, a
 * language choice, and logout, about and feedback actions. initialize injects the views and fills
 * the identity part from ProfileManager.loginUserResponse and the current Facebook profile. The
 * ProfileFragmentAdapter made by createAdapter fills the statistics and drives the language
 * buttons through the getters at the end.
 */
package me.eldetix.application.profile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Profile;
import com.facebook.login.LoginManager;

import me.eldetix.BuildConfig;
import me.eldetix.R;
import me.eldetix.application.user.MainActivity;
import me.eldetix.core.fragment.FragmentBase;
import me.eldetix.service.user.LoginUserResponse;
import me.eldetix.widgets.ProfilePictureView;

public class ProfileFragment extends FragmentBase<ProfileFragmentAdapter> {

	private static final String TAG = ProfileFragment.class.getSimpleName();
	@InjectView(R.id.idProfileStatisticEconomy)
	TextView moneyEconomy;
	@InjectView(R.id.idProfileStatisticOffers)
	TextView totalOffers;
	@InjectView(R.id.idProfileLanguages)
	RadioGroup languageButtons;
	@InjectView(R.id.idProfileLanguageLatvian)
	RadioButton latvianButton;
	@InjectView(R.id.idProfileLanguageRussian)
	RadioButton russianButton;
	@InjectView(R.id.idProfileLanguageEnglish)
	RadioButton englishButton;
	@InjectView(R.id.idProfileLanguageGreek)
	RadioButton greekButton;
	@InjectView(R.id.languageLayout)
	View languageLayout;
	@InjectView(R.id.statisticLayout)
	View statisticLayout;


	@InjectView(R.id.photo)
	TextView photoView;
	@InjectView(R.id.name)
	TextView nameView;
	@InjectView(R.id.email)
	TextView emailView;
	@InjectView(R.id.fbPhoto)
	ProfilePictureView fbPhotoView;
	@InjectView(R.id.nameLayout)
	View nameLayoutView;

	@Override
	protected ProfileFragmentAdapter createAdapter() {
		return new ProfileFragmentAdapter(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.profile;
	}

	@Override
	protected void initialize(View view) {
		// Injection must come first, because every view field, and each getter the adapter uses,
		// is null until this call.
		ButterKnife.inject(this, view);

		// There is no null check here, so the login response must already be stored before this
		// screen is shown.
		LoginUserResponse userInfo = ProfileManager.loginUserResponse;
		Profile profile = Profile.getCurrentProfile();

		// With a Facebook profile, the picture widget loads that profile's image and the name row
		// is filled. Without one, a text badge of initials replaces the picture and the name row
		// is hidden.
		if (profile != null) {
			fbPhotoView.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.GONE);

			fbPhotoView.setProfileId(profile.getId());
			nameView.setText(userInfo.getUserLastName() + " " + userInfo.getUserFirstName());
			emailView.setText(userInfo.getUserEmail());
		} else {
			fbPhotoView.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
			nameLayoutView.setVisibility(View.GONE);

			// Initials run last name first: a last name starting with B and a first name starting
			// with A give "B. A.". Both names must be non-empty, or charAt(0) throws.
			photoView.setText(userInfo.getUserLastName().charAt(0) + ". " + userInfo.getUserFirstName().charAt(0) + ".");
			photoView.setTextColor(Color.WHITE);
		}

		// The isic build flavor hides both the language switch and the statistics section.
		if (BuildConfig.FLAVOR.equals("isic")) {
			languageLayout.setVisibility(View.GONE);
			statisticLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.logout)
	void logout() {
		// Clears the Facebook login session, then opens MainActivity and finishes this activity,
		// so that back navigation does not return to the profile.
		LoginManager.getInstance().logOut();

		startActivity(new Intent(getActivity(), MainActivity.class));
		getActivity().finish();
	}

	@OnClick(R.id.about)
	void about() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final SpannableString message = new SpannableString(getString(R.string.about_text));
		// Turns web addresses, emails and phone numbers in the about text into clickable spans.
		Linkify.addLinks(message, Linkify.ALL);

		builder.setTitle(R.string.about)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		// The message view exists only after show(), so link handling is set here; without
		// LinkMovementMethod the spans would not react to taps. A missing view causes a null
		// pointer exception, which the catch logs.
		try {
			((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.feedback)
	void feedback() {
		// SENDTO with a mailto URI limits the chooser to email apps, and the recipient comes from
		// the URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
		intent.setData(Uri.parse("mailto:info@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Qfer isic");

		try {
			startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * These getters return null before initialize runs or after the bindings are reset.
	 */
	public TextView getMoneyEconomy() {
		return moneyEconomy;
	}

	public TextView getTotalOffers() {
		return totalOffers;
	}

	public RadioGroup getLanguageButtons() {
		return languageButtons;
	}

	public RadioButton getLatvianButton() {
		return latvianButton;
	}

	public RadioButton getRussianButton() {
		return russianButton;
	}

	public RadioButton getEnglishButton() {
		return englishButton;
	}

	public RadioButton getGreekButton() {
		return greekButton;
	}
}
