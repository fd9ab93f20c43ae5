/*
 * Runs a subclass's work on an AsyncTask background thread and turns any exception into a null
 * result plus a recorded failure flag. Subclasses implement executeInBackground and read isSuccess
 * afterwards, typically in onPostExecute. When the failure is a socket timeout or unknown host, a
 * connectivity notice is shown on the UI thread of the current BaseActivity. createService gives
 * subclasses REST service instances from RestServiceFactory.
 */
package me.eldetix.core.task;

import android.os.AsyncTask;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.eldetix.R;
import me.eldetix.core.activity.BaseActivity;
import me.eldetix.core.alert.Alert;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.rest.RestServiceFactory;

public abstract class BaseTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    /**
     * Stays null unless executeInBackground throws; isSuccess reads it.
     */
    private Exception exception;

    protected abstract Result executeInBackground(Params... params);

    @Override
    protected final Result doInBackground(Params... args) {
        try {
            return executeInBackground(args);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.exception = exception;

            // Checks the exception and its direct cause, so a network error wrapped once by a REST
            // layer still triggers the notice; deeper causes are not inspected.
            if(isInternetException(exception) || isInternetException(exception.getCause())) {
                // doInBackground runs on a worker thread, so the alert is posted through
                // runOnUiThread; the stored context must be a BaseActivity or this cast throws.
                final BaseActivity activity = (BaseActivity) ApplicationPreferenceHolder.getContext();
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Alert.notify(R.string.notification_connectivity);
                        }
                    });
                }
            }
            // A null result can also be a legitimate success value, so callers should tell the
            // cases apart with isSuccess, not by the null.
            return null;
        }
    }
    private boolean isInternetException(Throwable exception) {
        return exception != null && (exception instanceof SocketTimeoutException || exception instanceof UnknownHostException);

    }

    protected <T> T createService(Class<T> service) {
        return RestServiceFactory.create(service);
    }

    /**
     * Meaningful only after doInBackground has finished, for example in onPostExecute.
     */
    protected final boolean isSuccess() {
        return this.exception == null;
    }

}
