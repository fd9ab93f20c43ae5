/*
 * Immutable pair of a tab's icon text, which TabActivity renders through Iconify, and its title.
 */
package me.eldetix.core.activity;

public class TabActivityActionBarElement {

    private final String icon;
    private final String title;

    public TabActivityActionBarElement(String icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

}
