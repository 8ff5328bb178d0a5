/*
 * Error listener whose empty body swallows every Volley error, so nothing is logged or shown.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 该异常报错器不会再报错
 */
class SilentErrorListener implements Response.ErrorListener {

    final DownLoadListActivity activity;

    SilentErrorListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
