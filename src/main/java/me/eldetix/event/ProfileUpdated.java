/*
 * Immutable message holding the ProfileData of an updated profile by reference.
 */
package me.eldetix.event;

import me.eldetix.application.profile.ProfileData;

public class ProfileUpdated {

    private final ProfileData profileData;

    public ProfileUpdated(ProfileData profileData) {
        this.profileData = profileData;
    }

    public ProfileData getProfileData() {
        return profileData;
    }
}
