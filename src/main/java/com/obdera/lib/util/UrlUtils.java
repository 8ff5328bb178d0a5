/*
 * Checks URLs through the platform's URLUtil rather than parsing them here.
 */
package com.obdera.lib.util;

import android.webkit.URLUtil;

/**
 * URL 工具
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** An http or https URL. */
    public static boolean isUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
