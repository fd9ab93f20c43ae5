package me.eldetix.core.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityLocator {

    /**
     * Starts the target activity and finishes the current one.
     */
    public static void locate(Activity from, Class to) {
        from.startActivity(new Intent(from, to));
        from.finish();
    }

}
