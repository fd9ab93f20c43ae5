/*
 * Field validators that set an error on the EditText and return false when the check fails, plus a
 * connectivity check.
 */
package me.eldetix.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.EditText;

public class CommonUtils {

    /**
     * False, with the error shown on the field, when it holds nothing but white space.
     */
    public static boolean isNotEmpty(EditText editText, String error) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(error);
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(EditText editText, String error) {
        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
            editText.setError(error);
            return false;
        }
        return true;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline, as does a
        // network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
