// Stand-in for the Facebook SDK (a sign-in service): the signed-in profile. Not the real library.
package com.facebook;

public class Profile {
    private static Profile current;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Sets the current profile and tells every started ProfileTracker, unless both old and new are
     * null.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != null || profile != null) {
            ProfileTracker.notifyChanged(old, profile);
        }
    }
}
