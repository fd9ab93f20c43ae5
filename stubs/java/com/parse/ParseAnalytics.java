// Stand-in for Parse (an analytics and sign-in service): tracked events are logged. Not the real library.
package com.parse;

import android.util.Log;

import java.util.Map;

public final class ParseAnalytics {
    private ParseAnalytics() {
    }

    public static void trackEventInBackground(String name, Map<String, String> dimensions) {
        Log.i("ParseAnalytics", "event " + name + " " + dimensions);
    }
}
