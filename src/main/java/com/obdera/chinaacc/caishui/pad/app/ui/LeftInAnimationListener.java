/*
 * Waits for the settings panel's slide-in to finish, then gives the activity's leftLayout a
 * half-transparent background. The start and repeat callbacks do nothing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.animation.Animation;

import com.obdera.chinaacc.caishui.pad.R;

/**
 * 设置面板滑入动画结束后给左侧空白区域加上半透明背景 (SettingsPanelHideListener 滑出前再清除)
 *
 */
class LeftInAnimationListener implements Animation.AnimationListener {
    final SettingActivity activity;

    LeftInAnimationListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set on end rather than start, so the dimmed background does not appear while the panel
        // is still moving.
        activity.leftLayout.setBackgroundResource(R.color.trans_half);
    }
}
