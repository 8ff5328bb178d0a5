/*
 * Finishes the login screen on a back click. It then overrides the transition: major_anim plays
 * for the screen that comes in and activity_down_out for the one leaving.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class LoginBackClickListener implements View.OnClickListener {

    // 需要调用Activity的引用
    private final LoginActivity activity;

    LoginBackClickListener(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.self.finish();
        activity.overridePendingTransition(R.anim.major_anim,
                R.anim.activity_down_out);
    }
}
