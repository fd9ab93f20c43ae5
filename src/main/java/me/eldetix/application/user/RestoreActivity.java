/*
 * Validates one e-mail field and, if it is non-blank and well formed, sends it to the restore call
 * on a worker thread. While the call runs, the button is disabled and the progress view is shown.
 * Afterwards a toast reports the outcome, and the screen closes only on success.
 */
package me.eldetix.application.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import me.eldetix.R;
import me.eldetix.core.utils.CommonUtils;
import me.eldetix.service.Api;

import retrofit.client.Response;

/**
 * Asks the server to send a new password to the given e-mail.
 */
public class RestoreActivity extends Activity {

    private EditText emailEdit;
    private View restoreButton;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restore);
        emailEdit = (EditText) findViewById(R.id.email);
        progressView = findViewById(R.id.progress);
        restoreButton = findViewById(R.id.restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit, so the format check and its error run only when the
                // field is not blank.
                if (CommonUtils.isNotEmpty(emailEdit, getString(R.string.reg_error_field))
                        && CommonUtils.isValidEmail(emailEdit, getString(R.string.error_email))) {
                    // The trimmed address is captured here, so edits made while the task runs do
                    // not change what is sent.
                    new RestoreTask(emailEdit.getText().toString().trim()).execute();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class RestoreTask extends AsyncTask<Void, Void, Response> {
        private final String email;

        RestoreTask(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            restoreButton.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Response doInBackground(Void... params) {
            // The retrofit Response is passed on unread; onPostExecute only checks whether it is
            // null.
            return Api.getInstance().restore(email);
        }

        /**
         * Api.restore gives null both without a connection and when the server refuses the
         * e-mail.
         */
        @Override
        protected void onPostExecute(Response response) {
            restoreButton.setEnabled(true);
            progressView.setVisibility(View.GONE);

            // On a null response the screen stays open, so the user can correct the address and
            // try again.
            if (response == null) {
                Toast.makeText(RestoreActivity.this, R.string.restore_error_bad_request, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RestoreActivity.this, R.string.restore_done, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
