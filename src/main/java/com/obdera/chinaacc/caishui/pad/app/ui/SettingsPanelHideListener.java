/*
 * Plays the hide step of the settings panel. Both layouts become transparent and the right one
 * runs leftOutAnimation, while the activity stays open and no result is set.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

/**
 * 侧拉设置Menu相关事件函数
 *
 */
class SettingsPanelHideListener implements View.OnClickListener {            //点击后播放隐藏动画
    private final SettingActivity activity;

    SettingsPanelHideListener(SettingActivity context) {
        activity = context;
    }

    public void onClick(View arg0) {
        activity.leftLayout.setBackgroundResource(R.color.trans);
        activity.rightLayout.setBackgroundResource(R.color.trans);
        activity.rightLayout.startAnimation(activity.leftOutAnimation);
    }
}
