/*
 * Immutable message carrying the key of the offer that was taken.
 */
package me.eldetix.event;

public class ItemTaken {

    private final String offerKey;

    public ItemTaken(String offerKey) {
        this.offerKey = offerKey;
    }

    public String getOfferKey() {
        return offerKey;
    }
}
