package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ResponseParser;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

import java.util.Map;

/**
 * Handles the server reply to the course submission: code "1" shows a prompt, "-1" goes straight
 * on, and anything else shows an error.
 */
class DeleteResponseListener implements Response.Listener<String> {
    final ElectiveCenterActivity activity;

    DeleteResponseListener(ElectiveCenterActivity electivecenteractivity) {
        activity = electivecenteractivity;
    }

    @Override
    public void onResponse(String s) {
        LogUtil.info("deleteSelectedCourses", s);
        Map map = ResponseParser.parseContentResult(s);
        String s1 = (String) map.get("code");
        // Code "1" opens a prompt with the server's content and the selected ids.
        if (s1 != null && "1".equals(s1)) {
            String s2 = (String) map.get("content");
            activity.dismissProgress();
            Intent intent1 = new Intent(activity, PromptActivty.class);
            intent1.putExtra("content", s2);
            intent1.putExtra("selectCourse", activity.courseIds);
            activity.startActivityForResult(intent1, 758);
        } else if (s1 != null && "-1".equals(s1)) {
            activity.dismissProgress();
            Intent intent = new Intent(activity, HasSelectedActivity.class);
            intent.putExtra("selectCourse", activity.courseIds);
            activity.startActivityForResult(intent, 758);
        } else {
            activity.dismissProgress();
            // A server "msg" is shown when present; otherwise a generic failure text is shown.
            if (map != null && map.get("msg") != null) {
                ToastUtils.showToast(activity, (String) map.get("msg"));
            } else {

                ToastUtils.showToast(activity, R.string.shopping_get_courses_fail);
            }
        }
    }
}
