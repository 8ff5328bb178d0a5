/*
 * Volley success callback for the feedback upload. It shows a success toast, closes the progress
 * dialog and finishes the activity that sent the feedback. The response body is never inspected,
 * so any reply Volley delivers as a success counts.
 */
package com.obdera.frame.analytics;

import android.app.Activity;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class FeedbackSuccessListener implements Response.Listener<String> {
    final FeedbackUploader uploader;

    FeedbackSuccessListener(FeedbackUploader feedbackUploader) {
        this.uploader = feedbackUploader;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String arg0) {
        // Using the application context keeps the toast tied to the app rather than to the
        // activity that is finished below.
        ToastUtils.show(this.uploader.activity.getApplicationContext(), this.uploader.activity.getString(R.string.feedback_success));
        this.uploader.dismissProgress();
        if (this.uploader.activity instanceof Activity) {
            this.uploader.activity = this.uploader.activity;
            this.uploader.activity.finish();
        }
    }
}
