/*
 * On click, when the network is up, collects the ids of every selected course across all groups in
 * the activity's courseList into the activity's courseIds field. It then either asks the activity
 * for tips or opens HasSelectedActivity for a result, depending on the configured domain.
 * courseIds is shared state on the activity, written here and read by later steps, so it holds the
 * ids from the last tap. Without network, or when nothing is selected, it only shows a toast and
 * stops.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Gathers the selected course ids and goes on to the next checkout step.
 */
class CourseChoiceSubmitListener implements android.view.View.OnClickListener {
    final ElectiveCenterActivity activity;

    CourseChoiceSubmitListener(ElectiveCenterActivity electivecenteractivity) {
        activity = electivecenteractivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // courseIds is rebuilt on every tap, so earlier selections do not carry over.
            activity.courseIds = "";
            // Walks every CourseList group and then each CourseItem in it; the do-while that
            // breaks when hasNext is false is a plain loop over the groups.
            Iterator iterator = activity.courseList.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Iterator iterator1 = ((CourseList) iterator.next()).getCourses().iterator();
                while (iterator1.hasNext()) {
                    CourseItem courseitem = (CourseItem) iterator1.next();
                    // Only items flagged selected count, and an id found in two groups is appended
                    // twice: two selected items with id 12 give "12,12".
                    if (courseitem.isSelected()) {
                        String s = courseitem.getCourseId();
                        // Empty or null ids are skipped; each id kept gets a trailing comma, for
                        // example "12,34,".
                        if (s != null && s.length() > 0)
                            activity.courseIds = (new StringBuilder(String.valueOf(activity.courseIds))).append(courseitem.getCourseId())
                                    .append(",").toString();
                    }
                }
            } while (true);
            // Drops the final comma, so "12,34," becomes "12,34".
            if (activity.courseIds.length() > 0 && activity.courseIds.endsWith(","))
                activity.courseIds = activity.courseIds.substring(0, -1 + activity.courseIds.length());
            // An empty string here means no selected item had an id, and that case shows the
            // nothing-selected toast.
            if (activity.courseIds == null || activity.courseIds.length() == 0) {
                ToastUtils.showToast(activity, R.string.shopping_selected_null_toast);
                return;
            }
            // This parameter map is built and filled but not passed to any call in this method.
            HashMap hashmap = new HashMap();
            // The same date text s1 goes into both pkey and ptime, so the encrypted value and the
            // plain time carry the same date.
            String s1 = DateUtil.formatDate(new Date());
            // pkey is the encryption of the ids, then the current date text, then a fixed suffix.
            hashmap.put("pkey", EncryptUtil.encrypt((new StringBuilder(String.valueOf(activity.courseIds))).append(s1).append("YOUR_PKEY_SECRET")
                    .toString()));
            hashmap.put("ptime", s1);
            // platformsource is read from the assets properties loaded into AppConfig; if the key
            // is absent, null goes into the map.
            hashmap.put("platformSource", AppConfig.getInstance().getProperties().getProperty("platformsource"));
            hashmap.put("courseIDs", activity.courseIds);
            // The progress dialog is shown before either branch; the else branch dismisses it at
            // once, while this method does not dismiss it on the requestTips path.
            activity.showProgress(activity.getString(R.string.shopping_wait_put_dialog_txt));
            // The domain setting chooses between asking the server for tips and going straight to
            // the selected-courses screen.
            if ("@company.example".equals(AppConfig.getInstance().getProperties().get("domain")))
                activity.requestTips();
            else {
                // 取消弹框-直接跳转
                activity.dismissProgress();
                // courseIds is also passed as the selectCourse extra, so HasSelectedActivity gets
                // the same comma-joined ids.
                Intent intent = new Intent(activity, HasSelectedActivity.class);
                intent.putExtra("selectCourse", activity.courseIds);
                // Request code 758 is the same one DeleteResponseListener uses for its screens.
                activity.startActivityForResult(intent, 758);
            }
        } else {
            // The offline toast is the only effect when there is no network; courseIds is left as
            // it was.
            ToastUtils.showToast(activity, R.string.shopping_detect_available_false);
        }
    }
}
