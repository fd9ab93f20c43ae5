/*
 * Entry screen offering Facebook sign-in, email login and registration. onCreate applies the
 * stored language to the resources before inflating, shows a logo and starts a ProfileTracker.
 * Whenever a Facebook profile is present, either already or after a login through LoginManager,
 * loginFB asks the Graph API for the user's email and runs RegisterFBUser. That task tries a
 * server login with the Facebook token, registers the user if the server does not accept it, then
 * tries again, and opens the splash screen on success. callbackManager must receive
 * onActivityResult for the Facebook login result to arrive.
 */
package me.eldetix.application.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.larvalabs.svgandroid.SVGBuilder;

import java.util.Arrays;
import java.util.Locale;

import me.eldetix.BuildConfig;
import me.eldetix.R;
import me.eldetix.SplashActivity;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.utils.CommonUtils;
import me.eldetix.service.Api;
import me.eldetix.service.user.LoginUserResponse;
import me.eldetix.service.user.RegUserData;
import me.eldetix.service.user.RegUserResponse;

import org.json.JSONObject;

public class MainActivity extends Activity {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Carries Facebook login results from onActivityResult to the callback registered in onCreate;
     * cleared in onDestroy.
     */
    CallbackManager callbackManager;

    @InjectView(R.id.facebookLoginButton) Button facebookLoginButton;
    @InjectView(R.id.logo) ImageView logoView;
    @InjectView(R.id.progress) View progressView;

    /**
     * Calls loginFB whenever the current Facebook profile changes to a non-null one; stopped in
     * onDestroy.
     */
    private ProfileTracker mProfileTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale locale = new Locale(LanguageProvider.getActiveLanguage(this));
        Configuration conf = new Configuration();
        conf.locale = locale;
        Locale.setDefault(locale);
        // Done before setContentView, so the layout's strings resolve in the stored language.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // The "isic" flavour uses the splash logo; other flavours use the locale's logo.
        int logoRes;

        // The "isic" flavour uses the splash logo; other flavours take the locale's logo.
        if (BuildConfig.FLAVOR.equals("isic")) {
            logoRes = R.raw.splash_logo;
        } else {
            logoRes = LocaleHelper.getLogo();
        }

        logoView.setImageDrawable(new SVGBuilder().readFromResource(getResources(), logoRes).build().getDrawable());

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile currentprofile) {
                // A null profile means logged out; only a present profile leads to a server login.
                if (currentprofile != null) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    loginFB(currentprofile, accessToken.getToken());
                }
            }
        };

        mProfileTracker.startTracking();

        // A profile already cached from an earlier session logs in right away, without waiting for
        // a change.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            loginFB(profile, accessToken.getToken());
        }

        // FB stuff
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Tracking is started again here so that the profile loaded after this
                        // login reaches onCurrentProfileChanged.
                        mProfileTracker.startTracking();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });



        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network no Facebook request is made; the user gets the connectivity
                // toast instead.
                if (CommonUtils.isOnline(MainActivity.this)) {
                    LoginManager.getInstance().logInWithReadPermissions(MainActivity.this,
                            Arrays.asList("email"));
                } else {
                    Toast.makeText(MainActivity.this, R.string.notification_connectivity, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackManager = null;
        mProfileTracker.stopTracking();
        mProfileTracker = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so LoginManager can finish the login and call the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loginFB(final Profile profile, final String token) {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // Names and id come from the Facebook profile and the email from the
                            // Graph "me" response; a missing email field makes getString throw,
                            // which lands in the catch and shows the connectivity toast.
                            RegUserData userData = new RegUserData();
                            userData.firstName = profile.getFirstName();
                            userData.lastName = profile.getLastName();
                            userData.email = object.getString("email");
                            userData.uid = profile.getId();
                            // The Facebook id goes both into userData.uid for registration and
                            // into fbId for the server login.
                            new RegisterFBUser(userData, token, profile.getId()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, R.string.notification_connectivity, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        request.executeAsync();
    }

    @OnClick(R.id.regButton) void registration() {
        Intent intent = new Intent(this, RegActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.loginButton) void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the Facebook user in on the server, registering them first if needed; every network
     * call runs in doInBackground.
     */
    class RegisterFBUser extends AsyncTask<Void, Void, Void> {
        private RegUserData userData;
        private String accessToken;
        private String fbId;

        public RegisterFBUser(RegUserData userData, String accessToken, String fbId) {
            this.userData = userData;
            this.accessToken = accessToken;
            this.fbId = fbId;
        }

        @Override
        protected void onPreExecute() {
            MainActivity.this.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // First attempt: an already registered Facebook user gets in here without registering.
            LoginUserResponse loginUserResponse = Api.getInstance().loginFBUser(accessToken, fbId);
            if (loginUserResponse == null) {
                showNoConnection();
            } else if (loginUserResponse.isValid()){
                startSplash();
            } else {
                // The server did not accept the login: register with the profile data, and log in
                // again only if registration succeeded.
                RegUserResponse response = Api.getInstance().registerFBUser(userData);
                if (response == null) {
                    showNoConnection();
                } else if (response.isSuccess()) {
                    loginUserResponse = Api.getInstance().loginFBUser(accessToken, fbId);
                    if (loginUserResponse == null) {
                        showNoConnection();
                    } else if (loginUserResponse.isValid()){
                        startSplash();
                    }
                }
            }
            return null;
        }

        private void showNoConnection() {
            // Toasts must be shown on the UI thread, while doInBackground runs on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified with MainActivity.this to reach the activity's method, since the
                    // unqualified name would call this method again.
                    MainActivity.this.showNoConnection();
                }
            });
        }

        @Override
        protected void onPostExecute(Void v) {
            MainActivity.this.progressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clearing the task and finishing this screen means back cannot return to it after sign-in.
     */
    private void startSplash() {
        startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void showNoConnection() {
        Toast.makeText(MainActivity.this, R.string.notification_connectivity, Toast.LENGTH_LONG).show();
    }
}
