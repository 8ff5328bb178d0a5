/*
 * On click, when the network is up, joins the course ids from the activity's selectedCourses list
 * into one comma string and starts OrderActivity with it. With no network, or nothing to send, it
 * only shows a toast. The list is read at click time, so it reflects whatever selection is current
 * then.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * Joins the ids of the selected courses and opens the order screen.
 */
class CheckoutClickListener implements android.view.View.OnClickListener {
    /**
     * Kept so the handler can read selectedCourses and start the next screen from the activity
     * that owns the button.
     */
    final HasSelectedActivity activity;

    CheckoutClickListener(HasSelectedActivity hasselectedactivity) {
        activity = hasselectedactivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            String s = "";
            // Ids are joined with commas and no trailing comma, for example "12,34".
            for (int i = 0; i < activity.selectedCourses.size(); i++)
                if (i == 0)
                    s = ((CourseItem) activity.selectedCourses.get(i)).getCourseId();
                else
                    s = (new StringBuilder(String.valueOf(s))).append(",").append(((CourseItem) activity.selectedCourses.get(i)).getCourseId())
                            .toString();

            // An empty selection, or a first id that is empty or null, blocks checkout with a
            // toast.
            if (s == null || s.length() == 0) {
                ToastUtils.showToast(activity, R.string.shopping_pay_null_toast);
                return;
            }
            // The extra key selectCourse is the same one CourseChoiceSubmitListener uses for
            // HasSelectedActivity, so both screens receive ids in the same comma-joined form.
            Intent intent = new Intent(activity, OrderActivity.class);
            intent.putExtra("selectCourse", s);
            activity.startActivity(intent);
        } else {
            // The network check runs first, so when offline the selection is never read.
            ToastUtils.showToast(activity, R.string.shopping_detect_available_false);
        }
    }
}
