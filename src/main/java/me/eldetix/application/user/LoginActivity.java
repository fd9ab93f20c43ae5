/*
 * Email-and-password sign-in screen. onCreate binds views through ButterKnife, shows either a text
 * title or an SVG logo depending on the build flavour, and keeps the soft keyboard open. login
 * validates the two fields and starts LoginUserTask, which disables the button and shows progress,
 * calls the API off the main thread and then either opens the splash screen as a new task or shows
 * a toast. Forgot password opens RestoreActivity and back finishes the screen.
 */
package me.eldetix.application.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.larvalabs.svgandroid.SVGBuilder;

import me.eldetix.BuildConfig;
import me.eldetix.R;
import me.eldetix.SplashActivity;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.utils.CommonUtils;
import me.eldetix.service.Api;
import me.eldetix.service.user.LoginUserResponse;

public class LoginActivity extends Activity {
    public static final String TAG = LoginActivity.class.getSimpleName();

    @InjectView(R.id.logo) ImageView logoView;
    @InjectView(R.id.title) TextView titleView;
    @InjectView(R.id.email) EditText emailEdit;
    @InjectView(R.id.pass) EditText passEdit;
    @InjectView(R.id.login) View loginButton;
    @InjectView(R.id.progress) View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the injected fields are looked up in the layout that
        // call sets.
        ButterKnife.inject(this);

        Log.w(TAG, "BuildConfig.FLAVOR " + BuildConfig.FLAVOR);
        // The "isic" flavour shows the text title and hides the logo.
        if (BuildConfig.FLAVOR.equals("isic")) {
            titleView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            // The logo is a raw SVG resource picked by LocaleHelper and rendered to a drawable.
            logoView.setImageDrawable(new SVGBuilder().readFromResource(getResources(), LocaleHelper.getLogo()).build().getDrawable());
        }

        // Keyboard forced open so the user can type the email at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reverses the always-visible keyboard mode set in onCreate when the screen goes away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @OnClick(R.id.login) void login() {
        // The checks short-circuit in order: an empty email stops before the format check, and the
        // password is checked only once the email passes; each check receives its own error
        // string.
        if (CommonUtils.isNotEmpty(emailEdit, getString(R.string.reg_error_field))
                && CommonUtils.isValidEmail(emailEdit, getString(R.string.error_email))
                && CommonUtils.isNotEmpty(passEdit, getString(R.string.reg_error_field))) {
            // Both values are trimmed, so surrounding spaces in either field are not sent.
            new LoginUserTask(emailEdit.getText().toString().trim(), passEdit.getText().toString().trim()).execute();
        }
    }

    @OnClick(R.id.forgotPassword) void restore() {
        startActivity(new Intent(this, RestoreActivity.class));
    }

    @OnClick(R.id.back) void back() {
        finish();
    }

    private void startSplash() {
        // The clear-task flags leave the splash screen as the only activity, so back cannot return
        // to this login screen.
        startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    class LoginUserTask extends AsyncTask<Void, Void, LoginUserResponse> {
        private String email;
        private String pass;

        public LoginUserTask(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            // Disabled while the request runs, so a second tap cannot start another login task;
            // onPostExecute re-enables it.
            LoginActivity.this.loginButton.setEnabled(false);
            LoginActivity.this.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected LoginUserResponse doInBackground(Void... params) {
            // Runs on a worker thread, so the network call does not block the UI.
            return Api.getInstance().loginUser(email, pass);
        }

        @Override
        protected void onPostExecute(LoginUserResponse loginUserResponse) {
            LoginActivity.this.loginButton.setEnabled(true);
            LoginActivity.this.progressView.setVisibility(View.GONE);

            // A null response counts as a connection failure; a non-null but invalid one means the
            // login was rejected.
            if (loginUserResponse == null) {
                Toast.makeText(LoginActivity.this, R.string.notification_connectivity, Toast.LENGTH_LONG).show();
            } else {
                if (loginUserResponse.isValid()) {
                    startSplash();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.login_error_bad_request, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
