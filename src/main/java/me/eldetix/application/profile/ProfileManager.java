/*
 * Keeps the logged-in user's service response in a static field that the profile screen and the
 * profile fetch both read. It also handles sign-in to Parse and event analytics.
 * signupAndLoginInParse first tries to log in with the stored device id and the per-device
 * password. If that fails, it signs up a new user with the same pair.
 */
package me.eldetix.application.profile;

import android.util.Log;

import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.eldetix.Application;
import me.eldetix.R;
import me.eldetix.core.log.Tag;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.service.user.LoginUserResponse;

public class ProfileManager {

	/**
	 * Neither ProfileFragment nor UpdateProfileData checks this for null, so it must be set before
	 * either of them runs.
	 */
	public static LoginUserResponse loginUserResponse;

	/**
	 * A random password made on the device's first sign-in and kept in its preferences, so the
	 * device id alone does not open the account.
	 */
	static String getParseUserPassword() {
		if (!ApplicationPreferenceHolder.exists(R.string.constant_parse_user_password)) {
			ApplicationPreferenceHolder.set(R.string.constant_parse_user_password, UUID.randomUUID().toString());
		}
		return ApplicationPreferenceHolder.get(R.string.constant_parse_user_password);
	}

	/**
	 * Returns the platform Android id, while the Parse username comes from the stored device-id
	 * preference.
	 */
	public static String getUserId() {
		return Application.getAndroidId();
	}

	/**
	 * Returns true only when this call logged in or signed up. With a cached current user it logs
	 * the name and returns false, and it also returns false when both attempts fail.
	 */
	public static boolean signupAndLoginInParse() {
		Log.i(Tag.QFER, "Signing in to Parse");

		ParseUser currentUser = ParseUser.getCurrentUser();
		String userId = ApplicationPreferenceHolder.get(R.string.constant_device_id);

		if (currentUser == null) {
			Log.i(Tag.QFER, "No current user, trying to login with uid " + userId);

			// Try to log in with the device id first
			try {
				currentUser = ParseUser.logIn(userId, getParseUserPassword());
				Log.i(Tag.QFER, "OK login");
				return true;
			} catch (ParseException e) {
				Log.i(Tag.QFER, "Login Parse Exception: " + e.getMessage());
				e.printStackTrace();
			}

			// If login failed, create a new user
			if (currentUser == null) {
				Log.i(Tag.QFER, "Trying to create new user " + userId);
				currentUser = new ParseUser();
				currentUser.setUsername(userId);
				currentUser.setPassword(getParseUserPassword());
				try {
					currentUser.signUp();
					Log.i(Tag.QFER, "OK signup");
					return true;
				} catch (ParseException e1) {
					Log.i(Tag.QFER, "Signup Parse Exception: " + e1.getMessage());
					e1.printStackTrace();
				}
			}
		} else {
			Log.i(Tag.QFER, "Current user " + currentUser.getUsername());
		}
		return false;
	}

	public static void trackEvent(String eventId) {
		trackEvent(eventId, null);
	}

	/**
	 * A null type sends the event with an empty dimensions map; otherwise the map holds one entry
	 * under "type".
	 */
	public static void trackEvent(String eventId, String eventType) {
		Map<String, String> dimensions = new HashMap<>();

		if(eventType != null) {
			dimensions.put("type", eventType);
		}

		ParseAnalytics.trackEventInBackground(eventId, dimensions);
	}
}
