/*
 * Reads ints leniently: " 42 " gives 42, while "4.5", null, or a value beyond int range gives 0.
 */
package com.obdera.lib.util;

/**
 * 数字工具
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** The value's text as an int; 0 when it is null or no number. */
    public static int toInt(Object value) {
        try {
            return Integer.parseInt(StringUtils.normalize(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
