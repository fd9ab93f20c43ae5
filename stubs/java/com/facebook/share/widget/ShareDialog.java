// Stand-in for the Facebook SDK (a sign-in service): shows nothing; show() records the last link
// given, readable through getLastShared(). Not the real library.
package com.facebook.share.widget;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static ShareLinkContent lastShared;

    public ShareDialog(Fragment fragment) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        lastShared = content;
        Log.i("ShareDialog", "shared " + (content == null ? null : content.getContentUrl()));
    }

    public static ShareLinkContent getLastShared() {
        return lastShared;
    }
}
