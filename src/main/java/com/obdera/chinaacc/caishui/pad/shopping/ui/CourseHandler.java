/*
 * Main-thread handler for the order screen, fed by OrderActivity.sendDelayedCheck after a payment
 * succeeds; it turns the delayed check into a subject query.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class CourseHandler extends Handler {

    final OrderActivity activity;

    CourseHandler(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message ends the waiting spinner first, so the next toast or dialog does not
        // appear under it.
        activity.dismissProgress();
        switch (msg.what) {
            case OrderActivity.CODE_START_CHECK:
                // CODE_START_CHECK arrives two seconds after payment success; with no connection
                // the query is skipped and only a toast is shown.
                if (NetworkUtils.isConnected(activity.self)) {
                    activity.requestOpenCourse();
                } else {
                    ToastUtils.show(activity.self, "请链接网络");
                }
                break;
            case OrderActivity.CODE_BEGIN_COURSES:
                OrderActivity.displayCourseDialog(activity, "开课成功");
                break;
        }
        super.handleMessage(msg);
    }

}
