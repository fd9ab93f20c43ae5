/*
 * Holds permission name strings under the app's package prefix as constants in a nested class.
 */
package me.eldetix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "me.eldetix.isic.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "me.eldetix.isic.permission.MAPS_RECEIVE";
    }
}
