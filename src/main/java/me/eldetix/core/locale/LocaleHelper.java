package me.eldetix.core.locale;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import me.eldetix.BuildConfig;
import me.eldetix.R;

/**
 * Values of the Latvian locale. The two server addresses are settings (Java system properties)
 * that default to the built-in ones, so a run can point them at another server.
 */
public class LocaleHelper {

    public static final String REST_URL_PROPERTY = "eldetix.api.url";
    public static final String POPULAR_OFFERS_URL_PROPERTY = "eldetix.popularOffers.url";

    public static String getRestURL() {
        return System.getProperty(REST_URL_PROPERTY, BuildConfig.SERVER_URL);
    }

    public static String getPopularOffersURL() {
        return System.getProperty(POPULAR_OFFERS_URL_PROPERTY, "https://popular-offers.example/requestpopularoffers");
    }

    /**
     * Lang1 is Latvian, Lang2 Russian and Lang3 English; any other language reads Latvian.
     */
    public static String getLangString(String language, String lv, String ru, String en) {
        if ("ru".equals(language)) {
            return ru;
        }
        if ("en".equals(language)) {
            return en;
        }
        return lv;
    }

    public static boolean isLanguageUsed(String code) {
        return Arrays.asList("lv", "ru", "en").contains(code);
    }

    public static LatLng getMapCenter() {
        return new LatLng(56.9496, 24.1052);
    }

    public static int getLogo() {
        return R.raw.splash_logo;
    }

    public static String getParseAppId() {
        return "parse-app-id.example";
    }

    public static String getParseAppKey() {
        return "parse-app-key.example";
    }

    public static String getWeb() {
        return "http://www.deals.example";
    }

    public static String getWebShort() {
        return "www.deals.example";
    }

    public static String getShareFbPic() {
        return "http://www.deals.example/share.png";
    }

}
