/*
 * Immutable message recording whether a synchronization run changed any data.
 */
package me.eldetix.event;

public class DataSynchronized {

    private final boolean changed;

    public DataSynchronized(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
