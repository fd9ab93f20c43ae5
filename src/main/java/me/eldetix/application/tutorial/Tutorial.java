/*
 * Shows the tutorial dialog, either on demand or once on the app's first start. onFirstStart
 * checks a stored first-start preference, shows the dialog only when it is absent and then stores
 * it, so later launches skip the tutorial; any failure is logged instead of thrown.
 */
package me.eldetix.application.tutorial;

import android.support.v4.app.FragmentActivity;

import com.activeandroid.util.Log;

import me.eldetix.R;
import me.eldetix.core.log.Tag;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;

public class Tutorial {
    public static final String TAG = Tutorial.class.getSimpleName();

    public static void start(FragmentActivity activity) {
        TutorialDialog dialog = new TutorialDialog();
        // Not cancelable, so back presses and outside taps leave it open; the dialog's own button
        // closes it.
        dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "");
    }

    public static void onFirstStart(FragmentActivity activity) {
        try {
            if (!ApplicationPreferenceHolder.exists(R.string.constant_first_start)) {
                start(activity);
                // Written as soon as the dialog is requested, not when the user finishes it, so an
                // interrupted tutorial is not shown again.
                ApplicationPreferenceHolder.set(R.string.constant_first_start, "true");
            }
        } catch (Throwable e) {
            Log.e(Tag.QFER, android.util.Log.getStackTraceString(e));
        }
    }
}
