/*
 * Formats dates to fixed-width text and reads server date text back. It creates a new
 * SimpleDateFormat on each call, since instances are not safe to share between threads.
 */
package com.obdera.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具; both text forms sort as the dates they stand for.
 */
public final class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /** A date text from the server as yyyy-MM-dd; text that is no date is returned as it is. */
    public static String formatDate(String text) {
        Date date = parseDate(text);
        // Example: "abc" comes back as "abc", while a date-time text keeps only its date part.
        return date == null ? text : formatDate(date);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return formatDateTime(date);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is neither. */
    public static Date parseDate(String text) {
        if (text != null) {
            // The longer form goes first: parsing with yyyy-MM-dd does not need to consume the
            // whole text, so it would also accept a date-time and drop its time.
            for (String pattern : new String[]{DATE_TIME, DATE}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }
        return null;
    }

    public static boolean isValidDate(String text) {
        return parseDate(text) != null;
    }

    /** The end date is today or later. */
    public static boolean isNotExpired(String endDate) {
        Date date = parseDate(endDate);
        // Comparing the yyyy-MM-dd texts ignores the time of day, so an end at 08:00 today still
        // counts as not expired at 20:00.
        return date != null && formatDate(date).compareTo(formatDate(new Date())) >= 0;
    }
}
