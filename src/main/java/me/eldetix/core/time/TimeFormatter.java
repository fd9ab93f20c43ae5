/*
 * Splits a number of seconds into hours, minutes and seconds and joins them as zero-padded
 * "hh:mm:ss". For 3725: 1 hour, 125 / 60 = 2 minutes, 3725 % 60 = 5 seconds, giving "01:02:05";
 * hours are not capped, so 360000 gives "100:00:00".
 */
package me.eldetix.core.time;

import java.text.MessageFormat;

public class TimeFormatter {

    private static final Long HOUR_IN_SECONDS = 3600L;
    private static final Long MINUTE_IN_SECONDS = 60L;

    public static String formatSecondsToHoursFormat(Long secondsTotal) {

        Long hour = secondsTotal / HOUR_IN_SECONDS;
        Long minute = (secondsTotal % HOUR_IN_SECONDS) / MINUTE_IN_SECONDS;
        Long second = secondsTotal % MINUTE_IN_SECONDS;

        // Each part is already a String, so MessageFormat applies no locale number grouping.
        return MessageFormat.format("{0}:{1}:{2}", addLeadingZeroOnDemand(hour), addLeadingZeroOnDemand(minute), addLeadingZeroOnDemand(second));
    }

    private static String addLeadingZeroOnDemand(Long number) {
        return String.valueOf((number < 10) ? "0" + number : number);
    }


}
