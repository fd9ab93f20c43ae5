/*
 * Holds the fields of a login reply and exposes them through getters. isValid reports whether the
 * reply carries a usable unique key.
 */
package me.eldetix.service.user;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class LoginUserResponse {

    String userEmail;
    String userUniqueKey;
    String userFirstName;
    String userLastName;
    String userAccessToken;
    boolean emailConfirmed;
    String userUniqueName;

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserUniqueKey() {
        return userUniqueKey;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public String getUserUniqueName() {
        return userUniqueName;
    }

    /**
     * A null key and the literal string "false" both count as a failed login, so a key of "false"
     * is rejected even though it is non-null.
     */
    public boolean isValid() {
        return userUniqueKey != null && !userUniqueKey.equals("false");
    }
}
