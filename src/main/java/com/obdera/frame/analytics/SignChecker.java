/*
 * Asks the analytics server whether this install's signature is accepted, no more often than
 * DataLoadChecker allows for "/checkSign.shtm". check sends the signature with appkey and a signed
 * time field. The anonymous success listener marks the check done, and when the server answers
 * code "0" it shows a toast, opens the returned download path and hands the context to
 * AppSignHelper.handleInvalidSign. Success and error both end in cancel, which nulls the context
 * so that later callbacks on this instance do nothing.
 */
package com.obdera.frame.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FormRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.AppSignHelper;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class SignChecker {
    /**
     * Set to null by cancel or after an exception in check. Both check and the success callback
     * test it before using it.
     */
    private Context context;
    private final String signPath = "/checkSign.shtm";

    public SignChecker(Context ctx) {
        this.context = ctx;
    }

    /**
     * The varargs are ignored.
     */
    public void check(String... strings) {
        // The value 1 and the path are passed to needsUpdate. When it returns false, no request is
        // built at all.
        if (!DataLoadChecker.needsUpdate(1, "/checkSign.shtm")) {
            return;
        }
        try {
            if (this.context != null && NetworkUtils.isNetworkAvailable(this.context)) {
                String sign = AppSignHelper.getSign(this.context);
                Response.Listener<String> SuccessListener = new Response.Listener<String>() {
                    @Override // com.android.volley.Response.Listener
                    public void onResponse(String arg0) {
                        // A reply that arrives after cancel finds a null context and is dropped,
                        // without marking the check loaded.
                        if (SignChecker.this.context != null) {
                            // The check is marked loaded before parsing, so a malformed or empty
                            // reply still counts as a completed check.
                            DataLoadChecker.markLoaded("/checkSign.shtm");
                            if (StringUtils.isNotEmpty(arg0)) {
                                try {
                                    JSONObject object = new JSONObject(arg0);
                                    // getString throws when "code" is missing. The catch below
                                    // logs the exception, and the check still stays marked loaded.
                                    String code = object.getString("code");
                                    // "0": unofficial build, the server sends the official download path
                                    if ("0".equals(code)) {
                                        String errUrl = object.getString("downloadpath");
                                        ToastUtils.show(SignChecker.this.context.getApplicationContext(), "请使用官方客户端！");
                                        if (StringUtils.isNotEmpty(errUrl)) {
                                            // ACTION_VIEW with the URL opens it in a matching app.
                                            // NEW_TASK is required because the context may not be
                                            // an activity.
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(errUrl));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SignChecker.this.context.startActivity(intent);
                                            // handleInvalidSign runs only when a download path was
                                            // given; an empty path just logs an error.
                                            AppSignHelper.handleInvalidSign(SignChecker.this.context);
                                        } else {
                                            LogUtil.error("ASign", "apk下载路径错误");
                                        }
                                    } else if ("1".equals(code)) {
                                        LogUtil.info("ASign", "验签通过");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.info("ASign", e.toString());
                                }
                            }
                            SignChecker.this.cancel();
                        }
                    }
                };
                Response.ErrorListener errorListener = new SignErrorListener();
                String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/checkSign.shtm";
                FormRequest request = new FormRequest(BASE_URI, SuccessListener, errorListener);
                // With an empty signature, the request is queued with no form fields at all.
                if (StringUtils.isNotEmpty(sign)) {
                    String time = DateUtil.formatDate(new Date());
                    String serVer = "YOUR_SIGN_SALT";
                    String appkey = DeviceInfoUtil.getAppKey(this.context);
                    // pkey covers appkey, sign, time and serVer in that order. Every value except
                    // serVer is also sent as a plain field.
                    String sourceString = String.valueOf(appkey) + sign + time + serVer;
                    String pkey = EncryptUtil.encrypt(sourceString);
                    Map<String, String> params = request.formParams();
                    params.put("time", time);
                    params.put("pkey", pkey);
                    params.put("sign", sign);
                    params.put("appkey", appkey);
                }
                LogUtil.info("ASign", sign);
                BaseApplication.getInstance().addToRequestQueue(request, "ASign");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("ASign", "提交签名失败" + e.toString());
            // Clearing the context makes any later success callback on this instance return early,
            // and a later check stops at its context test.
            this.context = null;
        }
    }

    public void cancel() {
        BaseApplication.getInstance().cancelPendingRequests("ASign");
        this.context = null;
    }

    /**
     * An inner class so it can reach SignChecker.this. An error never calls markLoaded, so only
     * the success path records the check as done.
     */
    class SignErrorListener implements Response.ErrorListener {
        SignErrorListener() {
        }

        @Override // com.android.volley.Response.ErrorListener
        public void onErrorResponse(VolleyError error) {
            LogUtil.error("ASign", error.toString());
            SignChecker.this.cancel();
        }
    }
}
