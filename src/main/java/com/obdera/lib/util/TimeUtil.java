/*
 * Turns counts of seconds into clock text and into whole minutes.
 */
package com.obdera.lib.util;

import java.util.Locale;

/**
 * 播放时间工具
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Example: 3725 gives "1:02:05" and 125 gives "02:05"; Locale.US keeps the digits ASCII.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static int secondsToMinutes(int seconds) {
        // Truncates, so 119 seconds gives 1.
        return seconds / 60;
    }
}
