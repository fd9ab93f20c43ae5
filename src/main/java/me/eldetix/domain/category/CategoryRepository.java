/*
 * Read queries over the categories table, plus a full replace that also downloads each category's
 * SVG icon before saving it.
 */
package me.eldetix.domain.category;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.IOException;
import java.util.List;

public class CategoryRepository {
    public static final String TAG = CategoryRepository.class.getSimpleName();

    /**
     * Returns only shown categories, in ascending categoryOrder.
     */
    public static List<Category> getCategories() {
        return new Select().from(Category.class).where("categoryStatusShow = ?", true).orderBy("categoryOrder").execute();
    }

    @Nullable
    public static Category getCategory(Integer categoryNr) {
        Category category;
        // A null number is logged and answered with null rather than queried.
        if(categoryNr == null) {
            Log.e(TAG, "categoryNr is null");
            category = null;
        } else {
            category = new Select().from(Category.class).where("categoryNr = ?", categoryNr).executeSingle();
        }

        return category;
    }
    public static int getCategoryCount(){
        // Counts the same rows getCategories returns; the ordering has no effect on the count.
        return new Select().from(Category.class).where("categoryStatusShow = ?", true).orderBy("categoryOrder").count();
    }

    /**
     * Calls CategoryManager.getIcon, so it makes network requests and must run off the main
     * thread, for example inside a BaseTask; the downloads happen while the database transaction
     * is open.
     */
    public static void synchronize(List<Category> categories) {
        try {
            ActiveAndroid.beginTransaction();
            new Delete().from(Category.class).execute();
            for (Category category : categories) {
                if(!TextUtils.isEmpty(category.getCategoryPictureSVG())) {
                    // A failed download is only logged; the category is still saved, with
                    // categoryPictureSVGRaw left as it arrived.
                    try {
                        category.setCategoryPictureSVGRaw(CategoryManager.getIcon(category));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                category.save();
            }
            // Reached only if every save succeeded; otherwise endTransaction rolls back and the
            // previous categories remain.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
