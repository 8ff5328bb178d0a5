/*
 * Sends user feedback text, and optionally an email, to the analytics server as a signed form
 * request. sendFeedback builds the request with FeedbackSuccessListener and FeedbackErrorListener,
 * shows a loading dialog and queues the request under the tag "AFeedback". Both listeners later
 * close the dialog through dismissProgress, sharing the activity and progressDialog fields.
 * Nothing is sent when there are no arguments, no activity or no network.
 */
package com.obdera.frame.analytics;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.toolbox.FormRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.LoadingDialog;

import java.util.Date;
import java.util.Map;

public class FeedbackUploader {
    private final String uploadPath = "/uploadFeedback.shtm";
    /**
     * Package-private so that the listeners can use it as the context for toasts and messages and
     * can finish it after a successful upload.
     */
    Activity activity;
    private ProgressDialog progressDialog;

    public void dismissProgress() {
        // Does nothing if showProgress never created a dialog, for example because the activity
        // was already finishing.
        if (this.activity == null || this.progressDialog == null) {
            return;
        }
        this.progressDialog.cancel();
    }

    private void showProgress(String msg) {
        // A dialog is created only for a live activity. When the activity is finishing,
        // progressDialog keeps whatever value it had before.
        if (this.activity == null || !(this.activity instanceof Activity) || this.activity.isFinishing()) {
            return;
        }
        this.progressDialog = LoadingDialog.create(this.activity, msg);
        this.progressDialog.show();
    }

    public FeedbackUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * parames[0] is the feedback content and parames[1], if present, is the email. Any further
     * arguments are ignored.
     */
    public void sendFeedback(String... parames) {
        if (parames == null || parames.length == 0) {
            return;
        }
        try {
            if (this.activity != null && NetworkUtils.isNetworkAvailable(this.activity)) {
                String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/uploadFeedback.shtm";
                FormRequest request = new FormRequest(BASE_URI, new FeedbackSuccessListener(this), new FeedbackErrorListener(this));
                Map<String, String> params = request.formParams();
                String time = DateUtil.formatDateTime(new Date());
                params.put("time", time);
                String serVer = "YOUR_SIGN_SALT";
                // pkey is EncryptUtil's output for the formatted time followed by serVer. The same
                // time string is also sent as the "time" field.
                String pkey = EncryptUtil.encrypt(String.valueOf(time) + serVer);
                String androidId = DeviceInfoUtil.getDeviceId(this.activity);
                String appkey = DeviceInfoUtil.getAppKey(this.activity);
                String version = DeviceInfoUtil.getVersionName(this.activity);
                params.put("pkey", pkey);
                params.put("deviceid", androidId);
                params.put("appkey", appkey);
                params.put("version", version);
                params.put("content", parames[0]);
                if (parames.length > 1) {
                    params.put("email", parames[1]);
                }
                showProgress(this.activity.getString(R.string.global_uploading));
                BaseApplication.getInstance().addToRequestQueue(request, "AFeedback");
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown. If one happens before showProgress, no dialog
            // appears and no listener ever runs.
            e.printStackTrace();
            LogUtil.error("AFeedback", e.toString());
        }
    }
}
