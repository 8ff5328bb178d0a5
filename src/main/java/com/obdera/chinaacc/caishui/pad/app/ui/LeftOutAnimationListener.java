/*
 * Closes the settings activity only after its slide-out animation ends, so the panel finishes
 * moving before the screen goes away. The start and repeat callbacks do nothing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.animation.Animation;

/**
 * 设置面板滑出动画结束后关闭设置界面
 *
 */
class LeftOutAnimationListener implements Animation.AnimationListener {
    final SettingActivity activity;

    LeftOutAnimationListener(SettingActivity activity) {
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
        activity.finish();
    }
}
