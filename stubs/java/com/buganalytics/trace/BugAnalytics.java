// Stand-in for BugAnalytics (crash reports): only logs. Not the real library.
package com.buganalytics.trace;

import android.content.Context;
import android.util.Log;

public final class BugAnalytics {
    private BugAnalytics() {
    }

    public static void setup(Context context, String apiKey) {
        Log.i("BugAnalytics", "stand-in set up");
    }
}
