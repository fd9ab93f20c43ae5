/*
 * Keeps a per-category on/off filter in the settings store and downloads a category's SVG icon as
 * text. getAllowedCategories walks the shown categories from CategoryRepository in their stored
 * order and keeps those whose setting counts as checked; setChecked writes that setting as "1" or
 * "0". getIcon performs a blocking HTTP GET and is called by CategoryRepository.synchronize.
 */
package me.eldetix.domain.category;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.eldetix.core.log.Tag;
import me.eldetix.domain.setting.SettingRepository;

public class CategoryManager {

    /**
     * The result keeps the categoryOrder ordering and contains only shown categories.
     */
    public static List<Category> getAllowedCategories() {
        List<Category> allowedCategories = new ArrayList<>();

        for(Category category : CategoryRepository.getCategories()) {
            if(isChecked(category)) {
                allowedCategories.add(category);
            }
        }

        return allowedCategories;
    }
    private static boolean isChecked(Category category) {
        String checked = SettingRepository.get(CATEGORY_FILTER_PREFIX + category.getCategoryNr());
        // Any stored value other than these, such as the "0" written by setChecked, excludes the
        // category.
        return "".equals(checked) || "1".equals(checked); // Default value is "checked"
    }
    private static final String CATEGORY_FILTER_PREFIX = "category_filter_";
    public static void setChecked(Category category, boolean checked) {
        // The key includes the category number, so category 7 uses "category_filter_7".
        SettingRepository.set(CATEGORY_FILTER_PREFIX + category.getCategoryNr(), checked ? "1" : "0");
    }

    /**
     * Throws IOException on connection or read failure, including a malformed URL; the caller
     * decides how to handle it.
     */
    public static String getIcon(Category category) throws IOException{
        URL url = new URL(category.getCategoryPictureSVG());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();

        try {
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            String svg = (line = rd.readLine());
            // Lines are joined without separators, so line breaks from the response are dropped.
            while ((line = rd.readLine()) != null) {
                svg += line;
            }
            rd.close();
            // Logs the whole downloaded SVG text.
            Log.i(Tag.QFER, "XML " + svg);
            return svg;
        } finally {
            // Also on a failed read, so the connection does not stay open.
            urlConnection.disconnect();
        }
    }

}
