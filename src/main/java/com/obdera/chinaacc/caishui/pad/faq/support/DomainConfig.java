/*
 * Maps the configured "domain" property to a key used when signing FAQ requests and to a numeric
 * category id; both methods reread the property on each call.
 */
package com.obdera.chinaacc.caishui.pad.faq.support;

import com.obdera.frame.config.AppConfig;

/**
 * 根据不同域名获取不同的属性值
 */
public class DomainConfig {
    public static String getDomainKey() {
        String pkey = null;
        String domain = AppConfig.getInstance().getProperties().getProperty("domain");
        // A null domain property throws here; an unmatched domain leaves the key null.
        if (domain.equals("@alpha.example") || domain.equals("@bravo.example")) {
            pkey = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        } else if (domain.equals("@charlie.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_1";
        } else if (domain.equals("@delta.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_2";
        } else if (domain.equals("@echo.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_3";
        } else if (domain.equals("@foxtrot.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_4";
        } else if (domain.equals("@golf.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_5";
        } else if (domain.equals("@hotel.example")) {
            pkey = "DOMAIN_KEY_PLACEHOLDER_6";
        }
        return pkey;
    }

    /**
     * Only the delta domain uses sf: "200" gives 3, "100" gives 2 and any other value 0; the other
     * listed domains ignore it, and unmatched domains get 16.
     */
    public static int getCategoryId(String sf) {
        String domain = AppConfig.getInstance().getProperties().getProperty("domain");
        int categoryId = 0;
        if (domain.equals("@charlie.example")) {
            categoryId = 26;
        } else if (domain.equals("@delta.example")) {
            // A null sf throws only in this branch.
            if (sf.equals("200"))
                categoryId = 3;
            else if (sf.equals("100"))
                categoryId = 2;
        } else if (domain.equals("@hotel.example")) {
            categoryId = 9;
        } else if (domain.equals("@golf.example")) {
            categoryId = 9;
        } else {
            categoryId = 16;
        }
        return categoryId;
    }
}
