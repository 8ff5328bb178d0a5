/*
 * Handles the selected-courses reply. The response is parsed into a course list, totals are
 * refreshed, and a new adapter over that list is attached to classList. The ids in selectedIds
 * decide whether a duplicate warning follows.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.adapter.SelectedCourseAdapter;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ResponseParser;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SelectedResponseListener implements Response.Listener<String> {
    final HasSelectedActivity activity;

    SelectedResponseListener(HasSelectedActivity hasselectedactivity) {
        activity = hasselectedactivity;
    }

    @Override
    public void onResponse(String s) {
        LogUtil.info("startGetSelectedCoursesTask", s);
        Map map;
        String as[];
        activity.dismissProgress();
        as = StringUtils.split(activity.selectedIds, ",");
        ArrayList arraylist = new ArrayList(Arrays.asList(as));
        // ArrayList.remove(Object) drops only the first empty entry. Any ids that remain turn a
        // failure into a duplicate toast and a success into a call to warnDuplicates.
        arraylist.remove("");
        map = ResponseParser.parseCourseList(s);
        if (!"1".equals((String) map.get("code"))) {
            if (arraylist.size() > 0)
                activity.showDuplicateToast();
            else if (map != null && map.get("msg") != null)
                ToastUtils.showToast(activity, (String) map.get("msg"));
            else
                ToastUtils.showToast(activity, R.string.shopping_get_courses_fail);
            activity.dismissProgress();
            return;
        }
        activity.selectedCourses = (List) map.get("courseList");
        // A new adapter is built from each reply instead of updating the old one.
        activity.selectedAdapter = new SelectedCourseAdapter(activity.selectedCourses);

        activity.refreshTotals();
        activity.classList.setAdapter(activity.selectedAdapter);
        activity.dismissProgress();
        // warnDuplicates receives the raw split array, empty entries included, together with the
        // freshly loaded courses.
        if (arraylist.size() > 0)
            activity.warnDuplicates(as, activity.selectedCourses);
    }
}
