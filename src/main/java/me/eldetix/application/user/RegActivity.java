/*
 * Collects first name, last name, e-mail and password, and validates them in that order. When all
 * pass, it starts a background task that registers the account and then logs in with the same
 * credentials. While the task runs, the register button is disabled and a progress view is shown.
 * The task hands back a string resource id: null means success, and any other id is shown as a
 * long toast. Back only finishes the activity.
 */
package me.eldetix.application.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import me.eldetix.R;
import me.eldetix.SplashActivity;
import me.eldetix.core.utils.CommonUtils;
import me.eldetix.service.Api;
import me.eldetix.service.user.LoginUserResponse;
import me.eldetix.service.user.RegUserData;
import me.eldetix.service.user.RegUserResponse;

/**
 * Registration by e-mail. A successful registration logs the user in and restarts the app from
 * the splash screen in a fresh task.
 */
public class RegActivity extends Activity {

    /**
     * Bound in onCreate after setContentView; register() and the task read them from then on.
     */
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText passEdit;
    private View registerButton;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg);
        firstNameEdit = (EditText) findViewById(R.id.firstName);
        lastNameEdit = (EditText) findViewById(R.id.lastName);
        emailEdit = (EditText) findViewById(R.id.email);
        passEdit = (EditText) findViewById(R.id.pass);
        progressView = findViewById(R.id.progress);
        registerButton = findViewById(R.id.register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The chain short-circuits, so the e-mail format is checked only once the e-mail field is not
     * blank. A field of only spaces counts as empty.
     */
    private void register() {
        // As in LoginActivity, only the first failing field gets its error.
        if (CommonUtils.isNotEmpty(firstNameEdit, getString(R.string.reg_error_field))
                && CommonUtils.isNotEmpty(lastNameEdit, getString(R.string.reg_error_field))
                && CommonUtils.isNotEmpty(emailEdit, getString(R.string.reg_error_field))
                && CommonUtils.isValidEmail(emailEdit, getString(R.string.error_email))
                && CommonUtils.isNotEmpty(passEdit, getString(R.string.reg_error_field))) {
            RegUserData userData = new RegUserData();
            userData.firstName = firstNameEdit.getText().toString().trim();
            userData.lastName = lastNameEdit.getText().toString().trim();
            userData.email = emailEdit.getText().toString().trim();
            // The password is trimmed like the other fields, so leading or trailing spaces are
            // never sent.
            userData.password = passEdit.getText().toString().trim();
            // A new task is made per tap. onPreExecute disables the button on the main thread
            // before this call returns, so a second tap cannot start another task while one runs.
            new RegisterUserTask(userData).execute();
        }
    }

    /**
     * The result is a string resource id rather than text, so onPostExecute can pass it straight
     * to Toast.
     */
    class RegisterUserTask extends AsyncTask<Void, Void, Integer> {
        private final RegUserData userData;

        RegisterUserTask(RegUserData userData) {
            this.userData = userData;
        }

        @Override
        protected void onPreExecute() {
            registerButton.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the message to show, or null once the user is registered and logged in.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a worker thread. A null response is reported as a connectivity problem, and
            // an unsuccessful one as a bad request.
            RegUserResponse response = Api.getInstance().registerUser(userData);
            if (response == null) {
                return R.string.notification_connectivity;
            }
            if (!response.isSuccess()) {
                return R.string.reg_error_bad_request;
            }
            // The login reuses the trimmed e-mail and password that were just sent to
            // registration.
            LoginUserResponse loginUserResponse = Api.getInstance().loginUser(userData.email, userData.password);
            if (loginUserResponse == null) {
                return R.string.notification_connectivity;
            }
            // Example: registration succeeds but isValid() is false, so login_error_bad_request is
            // toasted and the user stays on this screen.
            return loginUserResponse.isValid() ? null : R.string.login_error_bad_request;
        }

        @Override
        protected void onPostExecute(Integer message) {
            // The controls are restored for every outcome, before deciding whether to leave the
            // screen.
            registerButton.setEnabled(true);
            progressView.setVisibility(View.GONE);

            if (message == null) {
                // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath
                // it, so Back cannot return to registration.
                startActivity(new Intent(RegActivity.this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                Toast.makeText(RegActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
