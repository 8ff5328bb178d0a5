/*
 * Volley error callback for the course list request of shoppingIntroduceActivity: it logs the
 * error under the SHOP tag and shows the fixed fetch-failed toast, so the activity's tabs are not
 * built.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

class CoursesErrorListener implements Response.ErrorListener {

    final shoppingIntroduceActivity activity;

    CoursesErrorListener(shoppingIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("SHOP", "onErrorResponse:" + error.toString());
        ToastUtils.show(activity, R.string.shopping_get_courses_fail);
    }
}
