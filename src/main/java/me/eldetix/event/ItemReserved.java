/*
 * Immutable message holding the ReservedOffer for a reservation, set once in the constructor.
 */
package me.eldetix.event;

import me.eldetix.domain.offer.ReservedOffer;

public class ItemReserved {

    private final ReservedOffer reservedOffer;

    public ItemReserved(ReservedOffer reservedOffer) {
        this.reservedOffer = reservedOffer;
    }

    public ReservedOffer getReservedOffer() {
        return reservedOffer;
    }
}
