/*
 * Empty marker object whose type alone signals that an item was updated.
 */
package me.eldetix.event;

public class ItemUpdated {

    public ItemUpdated() {
    }
}
