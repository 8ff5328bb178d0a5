/*
 * On a request failure, logs the error under the DownLoadListActivity tag. It then shows the
 * locally stored list if loadLocalList succeeds, the same fallback CourseDetailListener uses for a
 * null reply.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class ErrorLogListener implements Response.ErrorListener {

    final DownLoadListActivity activity;

    ErrorLogListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("DownLoadListActivity", error.toString());
        if (activity.loadLocalList()) {
            activity.showVideoList();
        }
    }
}
