/*
 * Validates and sends the feedback form. With a network available, it trims the message and
 * contact text into the activity's fields and runs the checks in order. It stops at the first
 * failure with a toast, and only when every check passes does it hand both values to
 * FeedbackUploader.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.analytics.FeedbackUploader;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * 处理问题反馈提交按钮点击事件
 *
 */
class FeedbackSubmitClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FeedbackSubmitClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity.self)) {
            activity.feedbackContent = activity.feedbackMessageEdit.getText().toString().trim();
            activity.feedbackContact = activity.feedbackPhoneEdit.getText().toString().trim();
            // Lengths are counted after trimming. For example, a 5-character message fails the
            // minimum, 300 characters pass and 301 are rejected.
            int contentLength = activity.feedbackContent.length();
            int contactLength = activity.feedbackContact.length();
            // The empty check comes first, so a blank message gets its own warning rather than the
            // too-short one.
            if ("".equals(activity.feedbackContent)) {
                ToastUtils.showResource(activity.self, R.string.feedback_warning);
            } else if (300 < contentLength) {
                ToastUtils.showText(activity.self, "内容字数不能大于300个");
            } else if (6 > contentLength) {
                ToastUtils.showText(activity.self, "内容字数不能小于6个");
            } else if (30 < contactLength) {
                ToastUtils.showText(activity.self, "联系方式不能大于30个");
            } else if (StringUtils.isNotEmpty(activity.feedbackContact)
                    && !StringUtils.isMobile(activity.feedbackContact)
                    && !StringUtils.isEmail(activity.feedbackContact)
                    && !activity.isValidQq(activity.feedbackContact)) {// 填写了联系方式，但不是手机号、邮箱或QQ
                // Reached only for a non-empty contact that matches none of a mobile number, an
                // email address or isValidQq. An empty contact skips this check because the
                // contact is optional.
                ToastUtils.showText(activity.self, "请输入正确的手机号、QQ、或者邮箱");
            } else {
                new FeedbackUploader(activity.self).sendFeedback(activity.feedbackContent, activity.feedbackContact);
            }
        } else {
            ToastUtils.showResource(activity.self, R.string.please_online_login);
        }
    }
}
