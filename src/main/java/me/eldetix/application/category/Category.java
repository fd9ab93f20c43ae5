/*
 * Maps each category to its Android resource ids: a scrubber drawable, a map pin, an offer icon, a
 * colour and a label string. The getters hand these ids to callers. get turns a category name into
 * a constant, and toString gives back the plain constant name.
 */
package me.eldetix.application.category;

import me.eldetix.R;

public enum Category {
    Default(
            R.drawable.qfer_lunch_scrubber_control_selector_holo_light,
            R.drawable.map_lunch_pin,
            R.raw.offer_lunch,
            R.color.category_lunch,
            0),
    ;

    private final int scrollDrawable;
    private final int rawMapPinIcon;
    private final int rawOfferIcon;
    private final int rawColor;

    /**
     * The string resource for the category label.
     */
    private final int rawCategoryString;

    Category(final int scrollDrawable, final int rawMapPinIcon, final int rawOfferIcon, final int rawColor, final int rawCategoryString) {
        this.scrollDrawable = scrollDrawable;
        this.rawMapPinIcon = rawMapPinIcon;
        this.rawOfferIcon = rawOfferIcon;
        this.rawColor = rawColor;
        this.rawCategoryString = rawCategoryString;
    }

    public int getScrollDrawable() {
        return scrollDrawable;
    }

    public int getRawMapPinIcon() {
        return rawMapPinIcon;
    }

    public int getRawOfferIcon() {
        return rawOfferIcon;
    }

    public int getRawColor() {
        return rawColor;
    }

    public int getRawCategoryString() {
        return rawCategoryString;
    }

    /**
     * Both sides are lower-cased before comparing, so "default" and "DEFAULT" both return Default.
     * An unknown name also returns Default rather than null. A null name throws
     * NullPointerException at categoryName.toLowerCase().
     */
    public static Category get(String categoryName) {
        for (Category category : values()) {
            if (category.name().toLowerCase().equals(categoryName.toLowerCase())) {
                return category;
            }
        }
        return Default;
    }

    @Override
    public String toString() {
        return name();
    }
}
