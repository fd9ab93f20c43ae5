/*
 * Static helpers over ActiveAndroid: synchronize replaces every row of a table with a given list
 * inside one transaction, and getAll selects every row of a model table.
 */
package me.eldetix.domain;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class BaseRepository {

    /**
     * The deleted table comes from clazz while each model saves to its own table, so clazz should
     * be the class of the models.
     */
    public static void synchronize(Class<? extends Model> clazz, List<? extends Model> models) {
        try {
            ActiveAndroid.beginTransaction();
            deleteAll(clazz);
            saveAll(models);
            // If a save throws, this call is skipped and endTransaction rolls back, leaving the
            // old rows in place.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static void deleteAll(Class clazz) {
        new Delete().from(clazz).execute();
    }

    private static void saveAll(List<? extends Model> models) {
        for(Model model : models) {
            model.save();
        }
    }

    public static <T extends Model> List<T> getAll(Class<T> clazz) {
        return new Select().from(clazz).execute();
    }

}
