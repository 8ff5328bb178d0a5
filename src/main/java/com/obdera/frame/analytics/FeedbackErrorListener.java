/*
 * Volley error callback for the feedback upload. It logs a readable message built from the
 * VolleyError and the uploader's activity, then dismisses the progress dialog. The activity stays
 * open, so the user can send again.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorMessage;
import com.obdera.frame.log.LogUtil;

class FeedbackErrorListener implements Response.ErrorListener {
    final FeedbackUploader uploader;

    FeedbackErrorListener(FeedbackUploader feedbackUploader) {
        this.uploader = feedbackUploader;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("AFeedback", VolleyErrorMessage.describe(error, this.uploader.activity));
        this.uploader.dismissProgress();
    }
}
