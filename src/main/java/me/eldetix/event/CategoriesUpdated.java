/*
 * Empty marker object whose type alone signals that categories were updated.
 */
package me.eldetix.event;

public class CategoriesUpdated {

    public CategoriesUpdated() {
    }
}
