/*
 * Checks the launcher entry screen. The package's launch intent must target MainActivity, which
 * shows a logo drawable and the Facebook, register and log-in texts. The register and log-in
 * buttons start RegActivity and LoginActivity in turn. Facebook state is cleared first so the
 * screen does not sign in straight away.
 */
package me.eldetix.tests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import me.eldetix.AppTestBase;
import me.eldetix.R;
import me.eldetix.application.user.LoginActivity;
import me.eldetix.application.user.MainActivity;
import me.eldetix.application.user.RegActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's entry screen and its way to registration and log-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends AppTestBase {

    @Test
    public void launcherShowsLogoAndButtonsThatOpenRegistrationAndLogin() throws Exception {
        // A Facebook profile left from elsewhere would sign in at once.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built with the launch intent itself, so it starts as it would from the
        // launcher.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Activity activity = controller.get();
        // settle lets posted work finish before the views are read.
        settle();

        assertNotNull(((ImageView) activity.findViewById(R.id.logo)).getDrawable());
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(
                activity.getString(R.string.login_facebook),
                activity.getString(R.string.register),
                activity.getString(R.string.login))));

        activity.findViewById(R.id.regButton).performClick();
        // Reading the started intent removes it, so the check after the next click only sees the
        // LoginActivity intent.
        assertEquals(RegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This class does not use SignedInBase's teardown, so it destroys its own controller.
        controller.destroy();
    }
}
