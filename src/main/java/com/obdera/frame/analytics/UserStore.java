/*
 * Submits a payment-detail record: after checking that at least three arguments were given and the
 * network is available, it builds the endpoint URL, fills form fields time, deviceID, appKey, uid,
 * memberid, couserIDs and channelID, adds a pkey digest, and queues the request under the tag
 * "AUserCourse". Both listeners log the result and call release, which cancels pending requests
 * with that tag and nulls the context. A released instance sends nothing on later submits because
 * the null context makes submit return early.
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

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * 业务统计.缴费明细记录
 */
public class UserStore {

    private Context context;
    private final String insertPath = "/channel/insertChannel.shtm";

    public UserStore(Context context) {
        this.context = context;
    }

    /**
     * 
     * @param args
     *            参数依次为uid、memberid、couserIDs
     */
    public void submit(String... args) {

        // Unlike UserRegister, a null context passes this check and is caught inside the try,
        // where submit returns without logging.
        if (args == null || args.length < 3) {
            LogUtil.warn("AUserCourse", "参数不正确" + Arrays.toString(args));
            return;
        }

        try {
            if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            StringBuilder url = new StringBuilder();
            url.append("http://manage.mobile.example");
            url.append("/analysisApi");
            url.append(insertPath);

            FormRequest request = new FormRequest(url.toString(),
                    new UserStoreResponseListener(this),
                    new UserStoreErrorListener(this));

            Map<String, String> mapParams = request.formParams();
            String time = DateUtil.formatDateTime(new Date());
            mapParams.put("time", time);

            String deviceID = DeviceInfoUtil.getDeviceId(context);
            String uid = args[0];
            String channelID = DeviceInfoUtil.getChannelId(context);
            String appkey = DeviceInfoUtil.getAppKey(context);

            mapParams.put("deviceID", deviceID);
            mapParams.put("appKey", appkey);
            mapParams.put("uid", uid);
            mapParams.put("memberid", args[1]);
            // The field name is spelled couserIDs and is sent exactly as written; args[2] is
            // passed through unchanged.
            mapParams.put("couserIDs", args[2]);
            mapParams.put("channelID", channelID);

            // The digest covers uid, channelID, appkey and time only; deviceID, memberid and
            // couserIDs are not part of it.
            StringBuilder sb = new StringBuilder();
            sb.append(uid).append(channelID).append(appkey).append(time)
                    .append("YOUR_PKEY_SALT");
            mapParams.put("pkey", EncryptUtil.encrypt(sb.toString()));

            BaseApplication.getInstance().addToRequestQueue(request, "AUserCourse");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("AUserCourse", "提交缴费明细失败" + e.toString());
            release();
        }
    }

    public void release() {
        // Cancels every pending request tagged AUserCourse, including those queued by other
        // UserStore instances.
        BaseApplication.getInstance().cancelPendingRequests("AUserCourse");
        this.context = null;
    }

}
