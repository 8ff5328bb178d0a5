/*
 * Uploads device details and a batch of app-run records to the analytics server. upload turns
 * strings[0] into a JSON document with buildContent, signs the request with the time and queues it
 * under "APhoneInfo". PhoneInfoSuccessListener and PhoneInfoErrorListener then call cancel, which
 * releases the context so this instance cannot send again. A failure while building the request
 * also ends in cancel.
 */
package com.obdera.frame.analytics;

import android.content.Context;

import com.android.volley.toolbox.FormRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneInfoUploader {
    private final String uploadPath = "/batchUploadBaseInfo.shtm";
    private Context context;

    public PhoneInfoUploader(Context ctx) {
        this.context = ctx;
    }

    /**
     * Only strings[0] is read. An empty array throws ArrayIndexOutOfBoundsException inside the
     * try, which ends in cancel.
     */
    public void upload(String... strings) {
        if (this.context == null || strings == null) {
            return;
        }
        try {
            if (this.context != null && NetworkUtils.isNetworkAvailable(this.context)) {
                String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/batchUploadBaseInfo.shtm";
                FormRequest request = new FormRequest(BASE_URI, new PhoneInfoSuccessListener(this), new PhoneInfoErrorListener(this));
                // buildContent returns "" when the JSON cannot be built, and that empty content is
                // still sent.
                String contentStr = buildContent(strings[0]);
                Map<String, String> params = request.formParams();
                String time = DateUtil.formatDateTime(new Date());
                String serVer = "YOUR_SIGN_SALT";
                String appkey = DeviceInfoUtil.getAppKey(this.context);
                String pkey = EncryptUtil.encrypt(String.valueOf(time) + serVer);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("appkey", appkey);
                params.put("content", contentStr);
                LogUtil.info("APhoneInfo", contentStr);
                BaseApplication.getInstance().addToRequestQueue(request, "APhoneInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("APhoneInfo", "提交手机信息失败" + e.toString());
            cancel();
        }
    }

    /**
     * The result has the form {"phone":{deviceid, optional platform, version, brand, resolution},
     * "apprun":[{network, runtime, operatorer, appversion}, ...]}. "version" holds the system
     * version and "brand" holds the model.
     */
    private String buildContent(String number) {
        String deviceID = DeviceInfoUtil.getDeviceId(this.context);
        String systemVer = DeviceInfoUtil.getSystemVersion(this.context);
        String model = DeviceInfoUtil.getModel(this.context);
        String resolution = DeviceInfoUtil.getResolution(this.context);
        String operator = DeviceInfoUtil.getOperator(this.context);
        String appversion = DeviceInfoUtil.getVersionName(this.context);
        JSONObject allObject = new JSONObject();
        try {
            JSONObject phoneObject = new JSONObject();
            phoneObject.put("deviceid", deviceID);
            // platform "1" is added only when AppConfig returns non-null properties.
            if (AppConfig.getInstance().getProperties() != null) {
                phoneObject.put("platform", "1");
            }
            phoneObject.put("version", systemVer);
            phoneObject.put("brand", model);
            phoneObject.put("resolution", resolution);
            allObject.put("phone", phoneObject);
            // A null number makes the split below throw, and the catch then returns "" instead of
            // partial JSON.
            JSONArray arrObject = new JSONArray();
            // entries are separated by commas, each one written as "network#runtime"
            String[] strArray = number.split(",");
            for (String str : strArray) {
                // Entries without a "#" are skipped, and parts after the second "#" are ignored.
                // For example, "wifi#120,4g#30,bad" yields two apprun objects: wifi/120 and 4g/30.
                String[] tmp = str.split("#");
                if (tmp.length > 1) {
                    JSONObject obj = new JSONObject();
                    String network = tmp[0];
                    String runtime = tmp[1];
                    obj.put("network", network);
                    obj.put("runtime", runtime);
                    // Operator and app version are the same for every entry; only network and
                    // runtime vary.
                    obj.put("operatorer", operator);
                    obj.put("appversion", appversion);
                    arrObject.put(obj);
                }
            }
            allObject.put("apprun", arrObject);
            return allObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("APhoneInfo", e.toString());
            return "";
        }
    }

    /**
     * After cancel the context is null, so upload returns at once. Queued "APhoneInfo" requests
     * are dropped.
     */
    public void cancel() {
        BaseApplication.getInstance().cancelPendingRequests("APhoneInfo");
        this.context = null;
    }
}
