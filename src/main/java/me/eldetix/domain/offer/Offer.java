/*
 * An offer that is both a row in the ActiveAndroid "offers" table and a Gson target, with Lombok
 * @Data generating its accessors. Several fields use different names in the table and in JSON.
 * Title and description each come in three language variants, and the active language picks one
 * each time they are read.
 */
package me.eldetix.domain.offer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;

@Data
@Table(name = "offers")
public class Offer extends Model {
    /**
     * Read from the JSON key "categoryName" but stored in the column "category".
     */
    @Column(name = "category")
    @SerializedName("categoryName")
    private String category;
    @Column(name = "endDate")
    private Date endDate;
    @Column(name = "fullPrice")
    private BigDecimal fullPrice;
    @Column(name = "price")
    private BigDecimal price;
    @Column(name = "timeLimit")
    private Integer timeLimit;
    @Column(name = "quantityLimit")
    @SerializedName("limitQuantity")
    private Integer quantityLimit;
    @Column(name = "remaining")
    private Integer remaining;
    @Column(name = "special")
    @SerializedName("isSpecial")
    private boolean special;
    @Column(name = "popular")
    @SerializedName("isPopular")
    private boolean popular;
    @Column(name = "isNew")
    @SerializedName("isNew")
    private boolean isNew;
    @Column(name = "discount")
    private Double discount;
    @Column(name = "distance")
    private double distance;
    @Column(name = "image")
    private String image;

    /**
     * The key that FavoriteManager stores and compares to decide whether this offer is a favorite.
     */
    @Column(name = "offerKey")
    private String offerKey;
    private String placeKey;
    /**
     * Column names differ from field names here: column "titleEn" holds titleLang3, and the other
     * title and description fields follow the same pattern.
     */
    @Column(name = "titleEn")
    @SerializedName("titleLang3")
    private String titleLang3;
    @Column(name = "titleRu")
    @SerializedName("titleLang2")
    private String titleLang2;
    @Column(name = "titleLv")
    @SerializedName("titleLang1")
    private String titleLang1;
    @Column(name = "descriptionEn")
    @SerializedName("descriptionLang3")
    private String descriptionLang3;
    @Column(name = "descriptionRu")
    @SerializedName("descriptionLang2")
    private String descriptionLang2;
    @Column(name = "descriptionLv")
    @SerializedName("descriptionLang1")
    private String descriptionLang1;
    @Column(name = "readImportant")
    private Boolean readImportant;
    @Column(name = "offerIsDemo")
    private Boolean offerIsDemo = false;
    @Column(name = "categoryNr")
    private Integer categoryNr;
    /**
     * Either bound may be null, so callers must check before unboxing.
     */
    @Column(name = "offerDiscountFrom")
    @Nullable
    private Integer offerDiscountFrom;
    @Column(name = "offerDiscountTo")
    @Nullable
    private Integer offerDiscountTo;
    /**
     * Like placeKey, this field is not stored in the table.
     */
    private boolean offerPayWithQferMoney;

    /**
     * Passes the active language and the three variants, in the order 1, 2, 3, to LocaleHelper,
     * which picks the string returned; getDescription does the same for descriptions.
     */
    public String getTitle(Context context) {
        String language = LanguageProvider.getActiveLanguage(context);
        return LocaleHelper.getLangString(language, titleLang1, titleLang2, titleLang3);
    }

    public String getDescription(Context context) {
        String language = LanguageProvider.getActiveLanguage(context);
        return LocaleHelper.getLangString(language, descriptionLang1, descriptionLang2, descriptionLang3);
    }
}
