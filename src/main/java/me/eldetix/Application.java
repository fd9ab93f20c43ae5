/*
 * Sets up process-wide state when the app starts: it caches the device's Android ID and this
 * package's info in static fields, then initializes the Facebook SDK, Parse with keys from
 * LocaleHelper, and ActiveAndroid. Other code reads the cached values through the static getters,
 * which give null or an empty version until onCreate has run or if the package lookup fails.
 */
package me.eldetix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;
import com.parse.Parse;

import me.eldetix.core.locale.LocaleHelper;

public class Application extends android.app.Application {

    public static final String TAG = Application.class.getSimpleName();

    private static String androidId;
    private static PackageInfo pInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        Parse.initialize(this, LocaleHelper.getParseAppId(), LocaleHelper.getParseAppKey());

        ActiveAndroid.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        ActiveAndroid.dispose();
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getAppVersion() {
        String version = "";

        if (pInfo != null) {
            version = pInfo.versionName;

            // Removes every dot and then puts one dot after the first character, so versionName
            // "1.2.3" becomes "123" and then "1.23"; a one-character name such as "1" is returned
            // unchanged.
            if (version.length() > 1) {
                version = version.replace(".", "");
                version = version.substring(0, 1) + "." + version.substring(1);
            }
        }

        return version;
    }

}
