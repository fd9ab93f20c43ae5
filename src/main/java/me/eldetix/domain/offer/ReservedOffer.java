/*
 * Stores one reservation per row in offersReserved, linked to an offer only by offerKey. The
 * expiry is kept as epoch milliseconds so repository queries can compare it with Date.getTime(),
 * and used and reserved are one-way flags that only their setter methods turn on.
 */
package me.eldetix.domain.offer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "offersReserved")
public class ReservedOffer extends Model {

    @Column(name = "offerKey")
    private String offerKey;

    @Column(name = "expiryDate")
    private Long expiryDate;

    @Column(name = "quantity")
    private Integer quantity;

    @Column(name = "used")
    private boolean used;

    @Column(name = "reserved")
    private boolean reserved;

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    /**
     * Converts the stored milliseconds back; null when no expiry was ever set.
     */
    public Date getExpiryDate() {
        return expiryDate != null ? new Date(expiryDate) : null;
    }

    /**
     * A null date makes getTime throw, so a caller must pass a real date.
     */
    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate.getTime();
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public boolean isUsed() {
        return used;
    }

    public void useOffer() {
        this.used = true;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void reserveOffer() {
        this.reserved = true;
    }
}
