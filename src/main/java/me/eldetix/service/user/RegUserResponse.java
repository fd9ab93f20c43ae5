/*
 * Wraps a registration reply's error code; isSuccess treats only a code of zero as success.
 */
package me.eldetix.service.user;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class RegUserResponse {

    int error;

    public int getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == 0;
    }
}
