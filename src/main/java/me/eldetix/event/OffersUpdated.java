/*
 * Empty marker object whose type alone signals that offers were updated.
 */
package me.eldetix.event;

public class OffersUpdated {

    public OffersUpdated() {
    }
}
