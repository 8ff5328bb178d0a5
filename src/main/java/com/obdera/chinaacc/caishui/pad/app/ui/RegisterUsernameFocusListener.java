/*
 * Reacts to focus changes on the registration user name field. Gaining focus resets the text
 * colour to black, hides the error area, clears agreed and shows the name icon only if there is
 * text. Losing focus hides the icon and validates the name's length. Only a valid name is passed
 * to the activity's account-exists check; otherwise an error is shown.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.log.LogUtil;

/**
 * 处理用户名输入框获取焦点事件
 *
 */
class RegisterUsernameFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterUsernameFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The name is copied to the activity on every focus change, so checkAccountExists receives
        // the latest text.
        activity.userName = activity.userNameEdit.getText().toString();
        if (hasFocus) {
            LogUtil.log(activity.tag, "hasFocus 获取焦点 " + hasFocus);
            activity.userNameEdit.setTextColor(activity.getResources().getColor(R.color.black));
            activity.errorLayout.setVisibility(View.GONE);
            activity.agreed = false;
            if (activity.userName != null && activity.userName.length() > 0) {
                if (!activity.userNameIcon.isShown()) {
                    activity.userNameIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.userNameIcon.isShown()) {
                    activity.userNameIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            LogUtil.log(activity.tag, "hasFocus 失去焦点 " + hasFocus);
            if (activity.userNameIcon.isShown()) {
                activity.userNameIcon.setVisibility(View.INVISIBLE);
            }
            // 判断用户名长度是否合法
            if (activity.userName.length() > 3 && activity.userName.length() < 20) {// 4到19位
                // Only lengths 4 to 19 reach the server check. For example, "abc" with length 3 or
                // a 20-character name shows register_username_error instead.
                activity.checkAccountExists(activity.self, activity.userName);
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.errorText.setText(R.string.register_username_error);
            }
        }
    }
}
