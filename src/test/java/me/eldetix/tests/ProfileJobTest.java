/*
 * Checks the profile page for two kinds of account. A Facebook-registered user is logged in with a
 * current access token and profile set; the page shows the Facebook picture view instead of the
 * initials view, the name and the e-mail. Log-out clears both Facebook singletons, starts
 * MainActivity and finishes the activity. The activities are then torn down by hand so a second
 * start builds fresh ones. An e-mail user who has not yet confirmed gets initials, the verify
 * panel, the about dialog and a feedback mail chooser. Loading the profile data of a confirmed
 * account then hides the panel.
 */
package me.eldetix.tests;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.profile.UpdateProfileData;
import me.eldetix.application.user.MainActivity;
import me.eldetix.service.Api;
import me.eldetix.service.user.RegUserData;
import me.eldetix.widgets.ProfilePictureView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends SignedInBase {

    @Test
    public void profileShowsTheUserOffersAboutFeedbackLogoutAndVerifyPanel() throws Exception {
        // A Facebook user: picture, name and e-mail; log out ends the Facebook login.
        RegUserData user = new RegUserData();
        user.uid = "fb42";
        user.firstName = "Anna";
        user.lastName = "Ozola";
        user.email = "anna@example.com";
        Api.getInstance().registerFBUser(user);
        // The token and profile are set before the Facebook login so that the app finds a live
        // Facebook session when it starts.
        AccessToken.setCurrentAccessToken(new AccessToken("token42"));
        Profile.setCurrentProfile(new Profile("fb42", "Anna", "Ozola"));
        Api.getInstance().loginFBUser("token42", "fb42");
        // A null e-mail makes start skip its own login and keep the Facebook login just made.
        start(null, null);
        go(Navigation.PROFILE);
        View profile = page(Navigation.PROFILE);
        // For a Facebook user the initials view is hidden and the picture view is bound to the
        // Facebook id.
        assertEquals(View.GONE, profile.findViewById(R.id.photo).getVisibility());
        assertEquals("fb42", ((ProfilePictureView) profile.findViewById(R.id.fbPhoto)).getProfileId());
        // The name is shown last name first.
        assertTrue(texts(profile).contains("Ozola Anna"));
        assertTrue(texts(profile).contains("anna@example.com"));
        profile.findViewById(R.id.logout).performClick();
        assertNull(Profile.getCurrentProfile());
        assertNull(AccessToken.getCurrentAccessToken());
        // getNextStartedActivity removes the intent it returns, so later checks in this test only
        // see activities started after this point.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The @After method is called here as well, so the first run's activities are destroyed
        // and Facebook is logged out before the second user starts.
        destroyActivities();

        // A new e-mail sign-up: initials, and the verify-e-mail panel until the e-mail is confirmed.
        user = new RegUserData();
        user.firstName = "Ilze";
        user.lastName = "Kalna";
        user.email = "ilze@example.com";
        user.password = "secret1";
        Api.getInstance().registerUser(user);
        start("ilze@example.com", "secret1");
        final View panel = activity.findViewById(R.id.verifyEmailPanel);
        // The panel is looked up on the activity, not on the profile page, and waited for because
        // it becomes visible only after the start has finished.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        go(Navigation.PROFILE);
        profile = page(Navigation.PROFILE);
        assertEquals("K. I.", ((TextView) profile.findViewById(R.id.photo)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.fbPhoto).getVisibility());
        // An e-mail user gets neither the Facebook picture nor the name row.
        assertEquals(View.GONE, profile.findViewById(R.id.nameLayout).getVisibility());

        profile.findViewById(R.id.about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(activity.getString(R.string.about_text), shadowOf(about).getMessage().toString());

        profile.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent as its EXTRA_INTENT, so that inner intent is the
        // one whose action and mailto address are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@mail.example", mail.getDataString());

        // Profile data of a confirmed user hides the panel.
        Api.getInstance().loginUser("demo@example.com", "demo123");
        new UpdateProfileData().execute();
        waitFor(() -> panel.getVisibility() == View.GONE);
    }
}
