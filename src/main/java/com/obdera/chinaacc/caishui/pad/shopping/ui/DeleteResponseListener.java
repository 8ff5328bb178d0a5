/*
 * Handles the server reply to a request from the elective center screen. The body is parsed into a
 * map whose code field picks the next screen, and the activity's courseIds are forwarded as
 * selectCourse.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ResponseParser;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

import java.util.Map;

class DeleteResponseListener implements Response.Listener<String> {
    final ElectiveCenterActivity activity;

    DeleteResponseListener(ElectiveCenterActivity electivecenteractivity) {
        activity = electivecenteractivity;
    }

    @Override
    public void onResponse(String response) {
        LogUtil.info("deleteSelectedCourses", response);
        Map map = ResponseParser.parseContentResult(response);
        String code = (String) map.get("code");
        // Code 1 shows the server's content text in PromptActivty; code -1 skips the prompt and
        // goes straight to HasSelectedActivity. Both use request code 758, so the result handler
        // cannot tell them apart by code alone.
        if (code != null && "1".equals(code)) {
            String content = (String) map.get("content");
            activity.dismissProgress();
            Intent promptIntent = new Intent(activity, PromptActivty.class);
            promptIntent.putExtra("content", content);
            promptIntent.putExtra("selectCourse", activity.courseIds);
            activity.startActivityForResult(promptIntent, 758);
        } else if (code != null && "-1".equals(code)) {
            activity.dismissProgress();
            Intent intent = new Intent(activity, HasSelectedActivity.class);
            intent.putExtra("selectCourse", activity.courseIds);
            activity.startActivityForResult(intent, 758);
        } else {
            activity.dismissProgress();
            // Any other code, including a missing one, shows the server's msg if present, and a
            // generic failure string otherwise.
            if (map != null && map.get("msg") != null) {
                ToastUtils.showToast(activity, (String) map.get("msg"));
            } else {

                ToastUtils.showToast(activity, R.string.shopping_get_courses_fail);
            }
        }
    }
}
