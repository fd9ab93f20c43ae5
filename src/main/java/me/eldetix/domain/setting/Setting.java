/*
 * ActiveAndroid row in the settings table holding one key string and one value string, stored in
 * the columns settingKey and settingValue.
 */
package me.eldetix.domain.setting;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import lombok.Getter;
import lombok.Setter;

@Table(name = "settings")
@Getter
@Setter
public class Setting extends Model {
    @Column(name = "settingKey")
    private String key;
    @Column(name = "settingValue")
    private String value;
}
