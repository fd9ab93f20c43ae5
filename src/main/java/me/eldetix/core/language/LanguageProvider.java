package me.eldetix.core.language;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.service.Api;

public class LanguageProvider {

    private static final String LANGUAGE_KEY = "language";

    /**
     * The stored choice, else the device language when the locale uses it, else Latvian.
     */
    public static String getActiveLanguage(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, null);
        if (language == null) {
            language = Locale.getDefault().getLanguage();
            if (!LocaleHelper.isLanguageUsed(language)) {
                language = "lv";
            }
        }
        return language;
    }

    /**
     * Stores the choice, applies it to the resources and sends it to the server off the main
     * thread.
     */
    public static void activateLanguage(Context context, final String code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANGUAGE_KEY, code).commit();

        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        new Thread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().setUserLanguage(code);
            }
        }).start();
    }

}
