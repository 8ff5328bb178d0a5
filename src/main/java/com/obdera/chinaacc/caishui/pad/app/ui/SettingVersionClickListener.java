/*
 * Switches the settings view flipper to its fourth page, index 3, and fills in the app's version
 * name. The menu highlight is reset before the about button is marked with setting_down, so the
 * reset does not clear it.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.DeviceInfoUtil;

/**
 * 处理关于应用按钮点击事件
 *
 */
class SettingVersionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingVersionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewFlipper.setDisplayedChild(3);
        activity.versionText.setText("版本号：" + DeviceInfoUtil.getVersionName(activity.self));
        activity.resetMenuHighlight();
        activity.aboutButton.setBackgroundResource(R.color.setting_down);
    }
}
