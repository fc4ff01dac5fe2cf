/*
 * Formats counts and times for display.
 */
package com.galvivo.utils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * 12345 -> "1.2万"; below ten thousand the number as it is.
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 15000 gives 1.5万 and 99999 gives 10.0万; Locale.CHINA keeps the dot as decimal sign.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * A time in ms since the epoch as "MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        // Uses the device's time zone and shows no year.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
