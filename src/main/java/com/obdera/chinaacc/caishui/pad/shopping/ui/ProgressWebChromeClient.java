/*
 * Shared Chrome client for the tabbed WebViews of shoppingIntroduceActivity: it copies each page
 * title into the tab label at that WebView's tag index, and it drives the single progress bar only
 * for the visible WebView.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

    final shoppingIntroduceActivity activity;

    ProgressWebChromeClient(shoppingIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // Each WebView's tag must be its Integer tab index; the bounds check skips titles for
        // indexes that have no label.
        int j = (Integer) view.getTag();
        if (activity.titleViews != null && activity.titleViews.length > j
                && activity.titleViews[j] != null) {
            activity.titleViews[j].setText(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Background tabs keep loading without moving the bar; TabClickListener syncs the bar
        // again when the user switches tabs.
        if (activity.currentWebView != null
                && activity.currentWebView == view) {
            activity.progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
