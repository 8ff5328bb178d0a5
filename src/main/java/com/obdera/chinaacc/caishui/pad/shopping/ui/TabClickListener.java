/*
 * Switches tabs in shoppingIntroduceActivity. The clicked view's Integer tag is the tab index;
 * that WebView becomes currentWebView and visible with a blue label, and every other tab turns
 * invisible with a gray label.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class TabClickListener implements View.OnClickListener {

    final shoppingIntroduceActivity activity;

    TabClickListener(shoppingIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentTag = (Integer) v.getTag();
        // titleViews must be at least as long as webViews, because both are indexed with the same
        // i.
        for (int i = 0; i < activity.webViews.length; i++) {
            if (i == currentTag) {
                activity.currentWebView = activity.webViews[i];
                // Syncs the shared bar with the newly shown page, since ProgressWebChromeClient
                // updates it only for currentWebView; a page at 100 hides the bar.
                int progress = activity.currentWebView.getProgress();
                if (progress < 100) {
                    activity.progressBar.setProgress(progress);
                    activity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                }
                activity.currentWebView.setVisibility(View.VISIBLE);
                activity.titleViews[i].setTextColor(activity.getResources()
                        .getColor(R.color.blue));
            } else {
                activity.titleViews[i].setTextColor(activity.getResources()
                        .getColor(R.color.gray));
                activity.webViews[i].setVisibility(View.INVISIBLE);
            }
        }

    }
}
