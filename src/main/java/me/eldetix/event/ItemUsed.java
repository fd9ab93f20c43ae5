/*
 * Immutable result of using an item at a place: the place key, an optional offer key and a success
 * flag.
 */
package me.eldetix.event;

public class ItemUsed {

    private final String offerKey;

    private final String placeKey;

    private final boolean success;

    /**
     * The place-only form leaves offerKey null, so readers must check getOfferKey before using it.
     */
    public ItemUsed(String placeKey, boolean success){
        this.placeKey = placeKey;
        this.success = success;
        this.offerKey = null;
    }

    public ItemUsed(String placeKey, String offerKey, boolean success) {
        this.placeKey = placeKey;
        this.offerKey = offerKey;
        this.success = success;
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public boolean isSuccess() {
        return success;
    }
}
