/*
 * Turns a Date into display strings in four fixed patterns, using the default locale and time
 * zone. Each method returns "" for null and builds a new SimpleDateFormat per call, so no
 * formatter instance is shared between threads.
 */
package com.zenlemex.traps;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringFormat {
    public static String getFormattedTime(Date date) {
        if (date == null) {
            return "";
        }

        // Time of day on a 12-hour clock with no leading zero, e.g. 3:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        return sdf.format(date);
    }

    public static String getFormattedDate(Date date) {
        if (date == null) {
            return "";
        }

        // Month and day without leading zeros or year, e.g. 3/5 for 5 March.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d");
        return sdf.format(date);
    }

    public static String getFormattedDateYear(Date date) {
        if (date == null) {
            return "";
        }

        // Adds a two-digit year, e.g. 3/5/24.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy");
        return sdf.format(date);
    }

    public static String getFormattedMonth(Date date) {
        if (date == null) {
            return "";
        }

        // Full month name with four-digit year, e.g. March 2024.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        return sdf.format(date);
    }
}
