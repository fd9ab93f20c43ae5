/*
 * ActiveAndroid model for the categories table; Lombok generates the getters, setters and toString
 * used by the other classes. getTitle picks one of three language texts for the active language.
 */
package me.eldetix.domain.category;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;

@SuppressWarnings("All")
@Table(name = "categories")
@Getter
@Setter
@ToString
public class Category extends Model {
    @Column(name = "categoryColor")
    private String categoryColor;
    /**
     * Holds a URL: CategoryManager.getIcon opens it to download the icon.
     */
    @Column(name = "categoryPictureSVG")
    private String categoryPictureSVG;
    /**
     * Filled during CategoryRepository.synchronize with the SVG text downloaded from
     * categoryPictureSVG.
     */
    @Column(name = "categoryPictureSVGRaw")
    private String categoryPictureSVGRaw;
    @Column(name = "categoryPictureLarge")
    private String categoryPictureLarge;
    /**
     * Only rows with this true are returned or counted by CategoryRepository.
     */
    @Column(name = "categoryStatusShow")
    private boolean categoryStatusShow;
    @Column(name = "categoryOnline")
    private boolean categoryOnline;
    @Column(name = "categoryPictureSmall")
    private String categoryPictureSmall;
    @Column(name = "categoryLang1")
    private String categoryLang1;
    @Column(name = "categoryLang2")
    private String categoryLang2;
    @Column(name = "categoryLang3")
    private String categoryLang3;
    /**
     * Ascending sort key for the category list.
     */
    @Column(name = "categoryOrder")
    private Integer categoryOrder;
    /**
     * Key for single lookups and part of each category's filter setting key.
     */
    @Column(name = "categoryNr")
    private Integer categoryNr;

    /**
     * Which of the three texts belongs to which language is decided by LocaleHelper.getLangString.
     */
    public String getTitle(Context context) {
        return  LocaleHelper.getLangString(LanguageProvider.getActiveLanguage(context), categoryLang1, categoryLang2, categoryLang3);
    }

}
