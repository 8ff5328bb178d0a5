/*
 * Reports accumulated app usage time, in seconds, to the analytics server. upload sends strings[0]
 * as totaltime, together with device id, appkey and a time-based pkey, under the "AUseTime" tag.
 * UseTimeSuccessListener then zeroes the stored total. Success, error or a local exception all
 * call cancel, which nulls the context so this instance sends nothing more.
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

public class UseTimeUploader {
    private final String useTimePath = "/uploadUseTime.shtm";
    private Context context;

    public UseTimeUploader(Context ctx) {
        this.context = ctx;
    }

    public void upload(String... strings) {
        if (this.context == null || strings == null) {
            return;
        }
        try {
            // With no network nothing is queued and the context is kept, so upload can be called
            // again on the same instance.
            if (this.context != null && NetworkUtils.isNetworkAvailable(this.context)) {
                String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/uploadUseTime.shtm";
                FormRequest request = new FormRequest(BASE_URI, new UseTimeSuccessListener(this), new UseTimeErrorListener(this));
                Map<String, String> params = request.formParams();
                String time = DateUtil.formatDate(new Date());
                String serVer = "YOUR_SIGN_SALT";
                String pkey = EncryptUtil.encrypt(String.valueOf(time) + serVer);
                String androidId = DeviceInfoUtil.getDeviceId(this.context);
                String appkey = DeviceInfoUtil.getAppKey(this.context);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("deviceid", androidId);
                params.put("appkey", appkey);
                // strings[0] is sent exactly as given and is not checked to be numeric. An empty
                // array throws inside the try and ends in cancel.
                params.put("totaltime", strings[0]);
                LogUtil.info("AUseTime", "使用时长：" + strings[0] + "秒");
                BaseApplication.getInstance().addToRequestQueue(request, "AUseTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("AUseTime", "提交使用时长失败" + e.toString());
            cancel();
        }
    }

    /**
     * Drops queued "AUseTime" requests and nulls the context, so any later upload call returns at
     * its first check.
     */
    public void cancel() {
        BaseApplication.getInstance().cancelPendingRequests("AUseTime");
        this.context = null;
    }
}
