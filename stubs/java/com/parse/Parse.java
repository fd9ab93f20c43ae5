// Stand-in for Parse (an analytics and sign-in service): only logs. Not the real library.
package com.parse;

import android.content.Context;
import android.util.Log;

public final class Parse {
    private Parse() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.i("Parse", "stand-in initialized");
    }
}
