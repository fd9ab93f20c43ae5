package me.eldetix.core.rest;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.eldetix.core.log.Tag;

public class RestDateFormatter {

    private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * No zone in the pattern, so times are read and written in the device's default time zone.
     * One format per thread, as Retrofit's threads share this formatter and SimpleDateFormat is
     * not thread-safe.
     */
    private final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT);
        }
    };

    public RestDateFormatter() {

    }

    public String format(Date date) {
        return dateFormat.get().format(date);
    }

    /**
     * Logs and returns null on failure. Only a matching prefix is needed, so trailing text is
     * ignored.
     */
    public Date parse(String date) {
        try {
            return dateFormat.get().parse(date);

        } catch (ParseException e) {
            Log.e(Tag.QFER, "Failed to parse date " + date);
        }

        return null;
    }

}
