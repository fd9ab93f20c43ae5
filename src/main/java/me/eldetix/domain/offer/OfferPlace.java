/*
 * A row in the "offerPlaces" table that links one offer id to one place key, with plain accessors.
 */
package me.eldetix.domain.offer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "offerPlaces")
public class OfferPlace extends Model {
    /**
     * Stored as a plain Long, not as an Offer reference, so lookups go through the id.
     */
    @Column(name = "offerId")
    private Long offerId;
    @Column(name = "placeKey")
    private String placeKey;

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }
}
