/*
 * Registers a token string for this device with the analytics server. upload builds a form with a
 * time-based pkey, platform "1", the appkey, an optional user id and a token made from appkey and
 * device id, then queues it under "AToken". Either listener, or a local exception, calls cancel,
 * after which this instance cannot send again.
 */
package com.obdera.frame.analytics;

import android.content.Context;

import com.android.volley.toolbox.FormRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;

import java.util.Date;
import java.util.Map;

public class TokenUploader {
    private final String tokenPath = "/uploadToken.shtm";
    private Context context;

    public TokenUploader(Context ctx) {
        this.context = ctx;
    }

    public void upload(String... strings) {
        try {
            // All the guards sit inside the try, so an exception from the network check also ends
            // in cancel.
            if (strings == null || this.context == null || !NetworkUtils.isNetworkAvailable(this.context)) {
                return;
            }
            String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/uploadToken.shtm";
            FormRequest request = new FormRequest(BASE_URI, new TokenSuccessListener(this), new TokenErrorListener(this));
            Map<String, String> params = request.formParams();
            String time = DateUtil.formatDate(new Date());
            String serVer = "YOUR_SIGN_SALT";
            String appkey = DeviceInfoUtil.getAppKey(this.context);
            String platField = DeviceInfoUtil.getDeviceId(this.context);
            params.put("time", time);
            params.put("pkey", EncryptUtil.encrypt(String.valueOf(time) + serVer));
            params.put("platform", "1");
            params.put("appkey", appkey);
            // An empty array still sends the request, just without userid.
            if (strings.length > 0) {
                params.put("userid", strings[0]);
            }
            // The token joins appkey and platField, which holds the device id, with "_". For
            // example, appkey "abc" and device id "d1" give "abc_d1".
            params.put("token", String.valueOf(appkey) + "_" + platField);
            BaseApplication.getInstance().addToRequestQueue(request, "AToken");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("AToken", "提交Token失败" + e.toString());
            cancel();
        }
    }

    public void cancel() {
        BaseApplication.getInstance().cancelPendingRequests("AToken");
        this.context = null;
    }
}
