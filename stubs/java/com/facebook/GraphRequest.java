// Stand-in for the Facebook SDK (a sign-in service). The "me" request answers, on the main thread,
// with the signed-in account: id, first_name, last_name and name from the current Profile, and
// email from the system property facebook.email when it is set. Without a token or profile the
// object is null. Not the real library.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    private JSONObject me() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null) {
            return null;
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", profile.getId());
            me.put("first_name", profile.getFirstName());
            me.put("last_name", profile.getLastName());
            me.put("name", (profile.getFirstName() + " " + profile.getLastName()).trim());
            String email = System.getProperty("facebook.email");
            if (email != null && !email.isEmpty()) {
                me.put("email", email);
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
