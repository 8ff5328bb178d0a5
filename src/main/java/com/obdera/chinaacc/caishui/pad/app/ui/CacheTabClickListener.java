/*
 * Handles a click on a settings tab. It clears every tab highlight through the activity, marks
 * updateButton as selected, and then asks the activity to check for addon updates.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class CacheTabClickListener implements View.OnClickListener {

    // 需要调用Activity的引用
    private final SettingActivity activity;

    CacheTabClickListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View arg0) {
        activity.resetMenuHighlight();
        activity.updateButton.setBackgroundResource(R.color.setting_down);
        activity.checkAddonUpdate();
    }

}
