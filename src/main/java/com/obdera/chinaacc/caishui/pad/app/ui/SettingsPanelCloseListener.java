/*
 * Closes the settings screen. It makes both layouts transparent, starts leftOutAnimation on the
 * right layout, sets RESULT_CANCELED with no data and finishes. It does the same as the hide
 * listener plus the last two steps.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.Activity;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class SettingsPanelCloseListener implements View.OnClickListener {            //点击后播放隐藏动画并关闭设置

    // 需要调用Activity的引用
    private final SettingActivity activity;

    SettingsPanelCloseListener(SettingActivity context) {
        activity = context;
    }

    public void onClick(View arg0) {
        activity.leftLayout.setBackgroundResource(R.color.trans);
        activity.rightLayout.setBackgroundResource(R.color.trans);
        activity.rightLayout.startAnimation(activity.leftOutAnimation);
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.self.finish();
    }
}
