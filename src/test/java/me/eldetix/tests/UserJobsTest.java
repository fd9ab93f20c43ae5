/*
 * Drives the registration, login, password-restore and Facebook sign-in screens under Robolectric
 * by typing into their fields, clicking their buttons and checking field errors, toasts and the
 * next started activity. Each test first clicks with empty or malformed input and expects a
 * validation error on an EditText, then sends values that reach the REST server held by the base
 * class. The toast and started helpers click and then poll with waitFor until a new toast or
 * started activity shows up, because the result appears only after the request has been answered.
 * Static state is shared across tests (RestServiceFactory.restAdapter,
 * ProfileManager.loginUserResponse, the Facebook profile and token, system properties), so
 * resetSignIn clears it around every test.
 */
package me.eldetix.tests;

import android.app.Activity;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import me.eldetix.AppTestBase;
import me.eldetix.R;
import me.eldetix.SplashActivity;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.application.user.LoginActivity;
import me.eldetix.application.user.MainActivity;
import me.eldetix.application.user.RegActivity;
import me.eldetix.application.user.RestoreActivity;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.rest.RestServiceFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-5: register, log in, restore password, Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends AppTestBase {

    /**
     * System property names that give the Facebook sign-in its account; facebookSignIn sets all
     * four and resetSignIn clears each one, so every test starts with no account.
     */
    private static final String[] FACEBOOK = {"facebook.id", "facebook.firstName", "facebook.lastName", "facebook.email"};

    @Before
    @After
    public void resetSignIn() throws Exception {
        // The API address is read once, when the first service is made.
        setStatic(RestServiceFactory.class, "restAdapter", null);
        for (String name : FACEBOOK) {
            System.clearProperty(name);
        }
        // Profile and token are static and outlive any activity; clearing them is what lets the
        // null-profile check in facebookSignIn hold however the tests are ordered.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void registerByEmail() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their click listeners are set before the first click.
        RegActivity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        // With every field empty, the first name is expected to carry the required-field error.
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.reg_error_field), error(activity, R.id.firstName));

        type(activity, R.id.firstName, "Anna");
        type(activity, R.id.lastName, "Ozola");
        // An address with no domain suffix passes the required-field check but is expected to fail
        // the email check.
        type(activity, R.id.email, "anna@example");
        type(activity, R.id.pass, "secret1");
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.error_email), error(activity, R.id.email));

        // type() replaces the text, so only the bad address is swapped and the other three fields
        // keep their values.
        type(activity, R.id.email, "anna@example.com");
        assertEquals(SplashActivity.class.getName(), started(activity, R.id.register));
        // A successful registration leaves a valid server response in the static
        // ProfileManager.loginUserResponse.
        assertTrue(ProfileManager.loginUserResponse.isValid());

        // Clicking again with the same, now registered, address is expected to be refused by the
        // server with the bad-request toast.
        assertEquals(activity.getString(R.string.reg_error_bad_request), toast(activity, R.id.register));
    }

    @Test
    public void logInByEmail() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.reg_error_field), error(activity, R.id.email));

        type(activity, R.id.email, "demo@");
        activity.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.error_email), error(activity, R.id.email));

        type(activity, R.id.email, "demo@example.com");
        // A well-formed address with the wrong password passes local checks and is refused by the
        // server.
        type(activity, R.id.pass, "wrong");
        assertEquals(activity.getString(R.string.login_error_bad_request), toast(activity, R.id.login));

        type(activity, R.id.pass, "demo123");
        // Binding to port 0 lets the system pick a free port; the try block closes the socket, so
        // nothing listens there and a connection is refused instead of waiting for a timeout.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(LocaleHelper.REST_URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        // The adapter is dropped so that the next request rebuilds it from the property just set.
        setStatic(RestServiceFactory.class, "restAdapter", null);
        assertEquals(activity.getString(R.string.notification_connectivity), toast(activity, R.id.login));

        // Points the app back at the test server and drops the adapter again, or the request would
        // still go to the closed port.
        System.setProperty(LocaleHelper.REST_URL_PROPERTY, server.getUrl());
        setStatic(RestServiceFactory.class, "restAdapter", null);
        assertEquals(SplashActivity.class.getName(), started(activity, R.id.login));
        assertTrue(ProfileManager.loginUserResponse.isValid());
    }

    @Test
    public void restorePassword() throws Exception {
        RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
        activity.findViewById(R.id.restore).performClick();
        assertEquals(activity.getString(R.string.reg_error_field), error(activity, R.id.email));

        type(activity, R.id.email, "nobody@example.com");
        assertEquals(activity.getString(R.string.restore_error_bad_request), toast(activity, R.id.restore));
        // A refused restore leaves the screen open, while the success case below finishes it.
        assertFalse(activity.isFinishing());

        type(activity, R.id.email, "demo@example.com");
        assertEquals(activity.getString(R.string.restore_done), toast(activity, R.id.restore));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookSignIn() throws Exception {
        // The controller is kept so that the activity can be destroyed at the end of the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // No account given: the stand-in cancels the login.
        activity.findViewById(R.id.facebookLoginButton).performClick();
        settle();
        // peekNextStartedActivity does not consume the intent, so this only checks that nothing
        // was started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(Profile.getCurrentProfile());

        // A new account: loginFBUser is rejected, registerFBUser, then loginFBUser again.
        System.setProperty("facebook.id", "1000501");
        System.setProperty("facebook.firstName", "Ilze");
        System.setProperty("facebook.lastName", "Kalna");
        System.setProperty("facebook.email", "ilze@example.com");
        assertEquals(SplashActivity.class.getName(), started(activity, R.id.facebookLoginButton));
        assertTrue(ProfileManager.loginUserResponse.isValid());
        controller.destroy();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Clicks and waits for the next toast; its text. */
    private static String toast(Activity activity, int button) throws Exception {
        // The count is taken before the click so that a toast from an earlier step, even one with
        // the same text, cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and waits for an activity to be started; its class name. */
    private static String started(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // The wait peeks without consuming; getNextStartedActivity then takes the intent, so a
        // later call waits for a new activity rather than seeing this one again.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
