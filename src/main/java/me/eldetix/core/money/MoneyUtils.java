/*
 * Formats amounts as two-decimal euro strings, with null read as zero; scale rounds half-even, so
 * 2.345 becomes 2.34 and 2.355 becomes 2.36.
 */
package me.eldetix.core.money;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;

public class MoneyUtils {

    public static String format(BigDecimal amount) {
        return MessageFormat.format("{0}\u20ac", String.format("%.2f", scale(amount == null ? BigDecimal.ZERO : amount).doubleValue()));
    }

    public static BigDecimal scale(BigDecimal amount) {
        return (amount == null ? BigDecimal.ZERO : amount).setScale(2, RoundingMode.HALF_EVEN);
    }
}
