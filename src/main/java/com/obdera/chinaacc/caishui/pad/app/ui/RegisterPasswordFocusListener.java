/*
 * Shows or hides the icon beside the phone field as focus changes. On gaining focus the icon
 * appears only if the phone field holds text, and on losing focus it is hidden.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

/**
 * 处理密码输入框获取焦点事件
 *
 */
class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterPasswordFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // INVISIBLE keeps the icon's space in the layout. The isShown checks skip updates that
        // would change nothing.
        if (hasFocus) {
            String phone = activity.phoneEdit.getText().toString();
            if (phone != null && phone.length() > 0) {
                if (!activity.phoneIcon.isShown()) {
                    activity.phoneIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.phoneIcon.isShown()) {
                    activity.phoneIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (activity.phoneIcon.isShown()) {
                activity.phoneIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
