/*
 * Switches the settings flipper to child 1, the same child the problem tab uses. It highlights
 * questionButton after the other tabs are cleared and loads the URL stored under the "flow"
 * properties key.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class FlowTabClickListener implements View.OnClickListener {                //"流量消耗"选项卡按钮的点击函数

    // 需要调用Activity的引用
    private final SettingActivity activity;

    FlowTabClickListener(SettingActivity context) {
        activity = context;
    }

    public void onClick(View arg0) {
        activity.viewFlipper.setDisplayedChild(1);
        activity.resetMenuHighlight();
        activity.questionButton.setBackgroundResource(R.color.setting_down);
        String url = activity.properties.getProperty("flow");
        activity.webView.loadUrl(url);
    }
}
