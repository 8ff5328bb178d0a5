/*
 * Volley success listener with an empty body, for requests whose reply the download list screen
 * does not read.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;

class EmptyResponseListener implements Response.Listener<String> {

    final DownLoadListActivity activity;

    EmptyResponseListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

    }
}
