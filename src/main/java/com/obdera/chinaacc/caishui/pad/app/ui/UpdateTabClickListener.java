/*
 * Shows flipper child 2 and makes feedbackConfirmButton visible. It highlights feedbackButton
 * after resetMenuHighlight clears the other tabs.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class UpdateTabClickListener implements View.OnClickListener {                //"关于提交"选项卡按钮的点击函数

    // 需要调用Activity的引用
    private final SettingActivity activity;

    UpdateTabClickListener(SettingActivity context) {
        activity = context;
    }

    public void onClick(View arg0) {
        activity.viewFlipper.setDisplayedChild(2);
        activity.resetMenuHighlight();
        activity.feedbackConfirmButton.setVisibility(View.VISIBLE);
        activity.feedbackButton.setBackgroundResource(R.color.setting_down);
    }
}
