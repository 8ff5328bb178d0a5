/*
 * Error callback for loading the selected-courses list: it logs the error under the
 * startGetSelectedCoursesTask tag, closes the progress dialog and shows a load-failure toast.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

class SelectedErrorListener implements Response.ErrorListener {
    final HasSelectedActivity activity;

    SelectedErrorListener(HasSelectedActivity hasselectedactivity) {
        activity = hasselectedactivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.info("startGetSelectedCoursesTask", error.toString());
        activity.dismissProgress();
        ToastUtils.showToast(activity, R.string.shopping_get_courses_fail);
    }
}
