/*
 * Handles the server reply to a course-deletion request from HasSelectedActivity. Only the exact
 * body "true" counts as success, and success removes the courses locally.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

class DeleteResultListener implements Response.Listener<String> {
    final HasSelectedActivity activity;

    DeleteResultListener(HasSelectedActivity hasSelectedActivity) {
        this.activity = hasSelectedActivity;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String arg0) {
        LogUtil.info("deleteSelectedCourses", arg0);
        // Null, "false", "TRUE" or any other body takes the failure path. The list is kept and a
        // toast is shown. The progress dialog is dismissed on both paths.
        if (arg0 == null || !arg0.equals("true")) {
            this.activity.dismissProgress();
            ToastUtils.show(this.activity, R.string.shopping_delete_courses_fail);
            return;
        }
        this.activity.deleteUnchecked();
        this.activity.dismissProgress();
    }
}
