/*
 * Rounds a number to a whole percent string, with null read as zero: 12.5 gives 13%.
 */
package me.eldetix.core.percentage;

import java.text.MessageFormat;

public class PercentageUtils {

    public static String format(Double number) {
        return MessageFormat.format("{0}%", Math.round((number == null ? 0D :number )));
    }
}
