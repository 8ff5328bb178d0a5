/*
 * Shows flipper child 0 and highlights settingButton. resetMenuHighlight runs first so that only
 * this tab keeps the setting_down background.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class GeneralTabClickListener implements View.OnClickListener {                //"常规"选项卡按钮的点击函数

    // 需要调用Activity的引用
    private final SettingActivity activity;

    GeneralTabClickListener(SettingActivity context) {
        activity = context;
    }

    public void onClick(View arg0) {
        activity.viewFlipper.setDisplayedChild(0);
        activity.resetMenuHighlight();
        activity.settingButton.setBackgroundResource(R.color.setting_down);
    }
}
