/*
 * Shows flipper child 1, clears the tab highlights and marks useButton. It then loads into the web
 * view the URL read from the "problem" properties key.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class ProblemTabClickListener implements View.OnClickListener {     //"常见问题"选项卡按钮的点击函数

    // 需要调用Activity的引用
    private final SettingActivity activity;

    ProblemTabClickListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View arg0) {
        activity.viewFlipper.setDisplayedChild(1);
        activity.resetMenuHighlight();
        activity.useButton.setBackgroundResource(R.color.setting_down);
        String url = activity.properties.getProperty("problem");
        activity.webView.loadUrl(url);
    }

}
