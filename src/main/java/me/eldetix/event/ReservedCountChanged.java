/*
 * Message carrying the number of reserved items; it is mutable, since setReservedCount can
 * overwrite the value after construction.
 */
package me.eldetix.event;

public class ReservedCountChanged {
    
    private int reservedCount;

    public ReservedCountChanged(int reservedCount) {
        this.reservedCount = reservedCount;
    }

    public int getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }
}
