/*
 * Immutable pair of an offer key and a requested quantity, handed to the reservation task as its
 * single parameter.
 */
package me.eldetix.application.offer;

class OfferReserveParams {

    private final String offerKey;
    private final int quantity;

    public OfferReserveParams(String offerKey, int quantity) {
        this.offerKey = offerKey;
        this.quantity = quantity;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public int getQuantity() {
        return quantity;
    }
}
