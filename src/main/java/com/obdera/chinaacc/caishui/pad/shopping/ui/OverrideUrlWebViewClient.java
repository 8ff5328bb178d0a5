/*
 * Returns true for every URL, so a tapped link never makes the WebViews using this client navigate
 * away from their loaded page.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OverrideUrlWebViewClient extends WebViewClient {

    final shoppingIntroduceActivity activity;

    OverrideUrlWebViewClient(shoppingIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
