/*
 * Immutable message holding an Android Location by reference, not as a copy.
 */
package me.eldetix.event;

import android.location.Location;

public class LocationUpdated {

    private final Location location;

    public LocationUpdated(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
