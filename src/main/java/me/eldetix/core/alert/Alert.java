/*
 * Shows a long toast through the context last stored in ApplicationPreferenceHolder, so a context
 * must be stored first.
 */
package me.eldetix.core.alert;

import android.widget.Toast;

import me.eldetix.core.preferences.ApplicationPreferenceHolder;

public class Alert {

    public static void notify(int stringResource) {
        Toast.makeText(ApplicationPreferenceHolder.getContext(), stringResource, Toast.LENGTH_LONG).show();
    }

}
