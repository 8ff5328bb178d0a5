/*
 * Escapes text in the %XX and %uXXXX forms of JavaScript escape and reads those forms back. Each
 * char is handled on its own.
 */
package com.obdera.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JavaScript escape()/unescape() of text passed to and from web pages.
 */
public final class EscapeUtil {

    private static final Pattern ESCAPED = Pattern.compile("%u([0-9A-Fa-f]{4})|%([0-9A-Fa-f]{2})");

    private EscapeUtil() {
    }

    public static String escape(String src) {
        StringBuilder sb = new StringBuilder(src.length() * 3);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            // Only ASCII letters, digits and @*_+-./ pass unchanged. For example, a space becomes
            // %20, é (0xE9) becomes %E9 and 中 becomes %u4E2D.
            if (c < 128 && (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0)) {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(String.format("%%u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    /** Sequences that are no valid escape stay as they are. */
    public static String unescape(String src) {
        Matcher m = ESCAPED.matcher(src);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Group 1 holds the four digits of a %u form, and group 2 holds the two digits of a
            // %XX form.
            String hex = m.group(1) != null ? m.group(1) : m.group(2);
            // quoteReplacement keeps a decoded $ or backslash, such as one from %24, from being
            // read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(hex, 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
