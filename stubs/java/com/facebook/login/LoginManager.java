// Stand-in for the Facebook SDK (a sign-in service): called members only. Not the real library.
//
// Login signs in the account given by these Java system properties:
//   facebook.id         the account id (required; unset or empty -> the callback's onCancel())
//   facebook.firstName  first name (default "")
//   facebook.lastName   last name (default "")
//   facebook.email      e-mail, answered by GraphRequest.newMeRequest (left out when unset)
// On success, posted to the main thread: the current AccessToken becomes "stub-token-" + id, the
// callback's onSuccess runs, then the current Profile is set, which notifies started ProfileTrackers.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = System.getProperty("facebook.id");
                if (id == null || id.isEmpty()) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                AccessToken token = new AccessToken("stub-token-" + id);
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
                Profile.setCurrentProfile(new Profile(id,
                        System.getProperty("facebook.firstName", ""),
                        System.getProperty("facebook.lastName", "")));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
