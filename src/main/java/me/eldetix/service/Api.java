/*
 * Wraps ApiService calls for registration, login, password restore, app-open reporting, favourites
 * and language. Each request method builds a fresh service proxy through RestServiceFactory, makes
 * one blocking call and returns its result, or prints the stack trace and returns null if anything
 * throws. The two login methods store the first LoginUserResponse in the static
 * ProfileManager.loginUserResponse. Later calls read the user unique key from it and send an empty
 * string when it is null, so a login must succeed first for those requests to identify the user.
 */
package me.eldetix.service;

import android.util.Log;

import me.eldetix.Application;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.rest.RestServiceFactory;
import me.eldetix.service.user.LoginUserResponse;
import me.eldetix.service.user.RegUserData;
import me.eldetix.service.user.RegUserResponse;

import retrofit.client.Response;

public class Api {

    public static final String TAG = Api.class.getSimpleName();

    /**
     * Created once at class load and handed out by getInstance; the private constructor prevents
     * other instances.
     */
    static Api mApi = new Api();

    private Api() {}

    public static Api getInstance() {
        return mApi;
    }

    public RegUserResponse registerUser(RegUserData userData) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            // The last argument is the inviteUserKey field, which is always sent empty.
            return service.register(userData.firstName, userData.lastName, userData.email, userData.password, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RegUserResponse registerFBUser(RegUserData userData) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            // Sends uid in place of the password, and again leaves the invite key empty.
            return service.registerFB(userData.firstName, userData.lastName, userData.email, userData.uid, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public LoginUserResponse loginUser(String email, String password) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            // The endpoint returns an array and only element 0 is used. An empty or null array
            // throws inside the try, so the method returns null and the stored login response
            // keeps its old value.
            LoginUserResponse  response[] = service.login(email, password, Application.getAndroidId());
            LoginUserResponse loginUserResponse = response[0];
            Log.w(TAG, "loginUser " + loginUserResponse);
            // Stored before returning so that the app-open, favourite and language calls can read
            // the user unique key.
            ProfileManager.loginUserResponse = loginUserResponse;
            return loginUserResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public LoginUserResponse loginFBUser(String accessToken,String facebookID) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            // Same first-element handling as loginUser, with the Facebook token and ID in place of
            // email and password.
            LoginUserResponse  response[] = service.loginFB(accessToken, facebookID, Application.getAndroidId());
            LoginUserResponse loginUserResponse = response[0];
            Log.w(TAG, "loginFBUser " + loginUserResponse);
            ProfileManager.loginUserResponse = loginUserResponse;
            return loginUserResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Response   restore(String email) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            return service.restore(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Response profileOpenApp() {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            
            // Starts empty so that an app opened before any login still reports the device ID,
            // platform and version.
            String useruniquekey = "";
            if (ProfileManager.loginUserResponse != null) {
                useruniquekey = ProfileManager.loginUserResponse.getUserUniqueKey();
            }
            return service.profileOpenApp(Application.getAndroidId(), "android", Application.getAppVersion(), useruniquekey );
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns the server's favourites as a string array, or null on any failure. The key is empty
     * when no login response is stored.
     */
    public String[] getFavourite() {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            return service.getFavourite(ProfileManager.loginUserResponse!=null? ProfileManager.loginUserResponse.getUserUniqueKey():"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public Response saveFavourite(String offerKey) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            return service.saveFavourite(offerKey, ProfileManager.loginUserResponse!=null? ProfileManager.loginUserResponse.getUserUniqueKey() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public Response deleteFavourite(String offerKey) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            return service.deleteFavourite(offerKey, ProfileManager.loginUserResponse!=null? ProfileManager.loginUserResponse.getUserUniqueKey():"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public Response setUserLanguage(String language) {
        try {
            ApiService service = RestServiceFactory.create(ApiService.class);
            // Like the favourite calls, this sends an empty key when no one is logged in.
            return service.setUserLanguage(language, ProfileManager.loginUserResponse!=null? ProfileManager.loginUserResponse.getUserUniqueKey():"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
