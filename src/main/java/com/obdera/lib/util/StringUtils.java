/*
 * Text helpers: emptiness checks, trimming of ids, file names, comma lists, GET URLs with encoded
 * values, stream reading, and phone and email checks.
 */
package com.obdera.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotNull(String s) {
        // Same as isNotEmpty, so "" counts as null here.
        return isNotEmpty(s);
    }

    /**
     * Text of an id or code for use as a key, path part or SQL argument: null gives "", blanks
     * around it are cut.
     */
    public static String normalize(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** A video id made safe as a file name. */
    public static String toFileName(String name) {
        // Each of \ / : * ? " < > | becomes _, so for example "a/b:c" gives "a_b_c".
        return normalize(name).replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String[] split(String s, String separator) {
        // Pattern.quote takes the separator literally, so "." or "|" split where they stand.
        // Trailing empty parts are dropped, so "a,b,," gives [a, b].
        return s.split(Pattern.quote(separator));
    }

    /** Joins the ids with commas, the form that split reads back. */
    public static String join(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** GET url: base?k1=v1&k2=v2, values URL-encoded (UTF-8). */
    public static String buildUrl(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base);
        // A base that already has a query gets & before the first parameter. Keys are appended
        // unencoded.
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(encodeParam(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    public static String encodeParam(String value) {
        try {
            // Spaces become + and other unsafe bytes become %XX of their UTF-8 form; null is sent
            // as an empty value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads to the end of the stream and leaves closing it to the caller.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
