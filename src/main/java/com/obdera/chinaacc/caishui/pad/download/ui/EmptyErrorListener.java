/*
 * Volley error listener with an empty body, so a failed request produces no log, message or
 * fallback on the download list screen.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 异常处理器，该处理器不做任何事
 */
class EmptyErrorListener implements Response.ErrorListener {

    final DownLoadListActivity activity;

    EmptyErrorListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
