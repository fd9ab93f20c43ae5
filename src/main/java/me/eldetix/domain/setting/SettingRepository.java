/*
 * Stores string settings by key in the ActiveAndroid Setting table. get reads one matching row,
 * and set deletes every row for the key before saving a new one, so each key holds at most one
 * value.
 */
package me.eldetix.domain.setting;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

public class SettingRepository {

    public static final String TAG = SettingRepository.class.getSimpleName();

    public static String get(String key) {
        Setting setting = new Select()
                .from(Setting.class)
                .where("settingKey = ?", key)
                .executeSingle();

        if (setting != null && setting.getValue() != null) {
            return setting.getValue();
        }

        // A missing row and a null value both come back as the empty string.
        return "";
    }

    public static void set(String key, String value) {
        new Delete().from(Setting.class).where("settingKey = ?", key).execute();

        Setting setting = new Setting();
        setting.setKey(key);
        setting.setValue(value);
        setting.save();
    }
}
