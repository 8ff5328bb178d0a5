/*
 * Error callback for the course deletion request on the selected-courses screen: it closes the
 * progress dialog and shows a failure toast, without logging the error or retrying.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class DeleteErrorListener implements Response.ErrorListener {
    final HasSelectedActivity activity;

    DeleteErrorListener(HasSelectedActivity hasselectedactivity) {
        activity = hasselectedactivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        ToastUtils.showToast(activity, R.string.shopping_delete_courses_fail);
    }
}
