// Stand-in for ActiveAndroid's Log helper: forwards to android.util.Log. Not the real library.
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
