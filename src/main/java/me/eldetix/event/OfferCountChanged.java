/*
 * Immutable message carrying the new number of offers as a plain int.
 */
package me.eldetix.event;

public class OfferCountChanged {

    private final int offerCount;

    public OfferCountChanged(int offerCount) {
        this.offerCount = offerCount;
    }

    public int getOfferCount() {
        return offerCount;
    }
}
