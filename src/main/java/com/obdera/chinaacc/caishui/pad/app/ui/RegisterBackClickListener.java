/*
 * Closes the registration screen with custom animations. overridePendingTransition is called right
 * after finish so that the exit uses them.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

/**
 * 处理返回按钮点击事件
 *
 */
class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.self.finish();
        activity.overridePendingTransition(R.anim.major_anim, R.anim.activity_down_out);
    }
}
