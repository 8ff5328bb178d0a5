/*
 * Forwards a click on the login screen to LoginActivity.startRegisterActivity and ignores which
 * view was clicked.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

/**
 * Click handler on the login screen that opens the register activity.
 */
class LoginRegisterClickListener implements View.OnClickListener {

    // 需要调用Activity的引用
    private final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.startRegisterActivity();
    }

}
