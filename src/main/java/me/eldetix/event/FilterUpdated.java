/*
 * Empty marker object whose type alone signals that a filter was updated.
 */
package me.eldetix.event;

public class FilterUpdated {

    public FilterUpdated() {
    }
}
