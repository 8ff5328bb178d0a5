/*
 * Shows or hides the icon beside the real-name field as focus changes. On gaining focus the icon
 * appears only when that field holds text, and on losing focus it is hidden.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

/**
 * 处理真实姓名输入框获取焦点事件
 *
 */
class RegisterRepeatFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterRepeatFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hidden icons use INVISIBLE, which keeps their space. The isShown checks avoid setting a
        // visibility the icon already has.
        if (hasFocus) {
            String realname = activity.realNameEdit.getText().toString();
            if (realname != null && realname.length() > 0) {
                if (!activity.realNameIcon.isShown()) {
                    activity.realNameIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.realNameIcon.isShown()) {
                    activity.realNameIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (activity.realNameIcon.isShown()) {
                activity.realNameIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
