/*
 * Holds two last-update values, one as a string and one as an integer.
 */
package me.eldetix.service.timestamp;

import lombok.Data;

@Data
public class Timestamp {

    private String lastUpdateTimestamp;
    private Integer lastUpdateCategoryTimestamp;

}
