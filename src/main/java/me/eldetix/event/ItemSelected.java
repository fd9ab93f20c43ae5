/*
 * Immutable message carrying the key of the offer that was selected.
 */
package me.eldetix.event;

public class ItemSelected {

    private final String offerKey;

    public ItemSelected(String offerKey) {
        this.offerKey = offerKey;
    }

    public String getOfferKey() {
        return offerKey;
    }
}
