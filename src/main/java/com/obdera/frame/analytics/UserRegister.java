/*
 * Submits a user-registration record: when the network is available it builds the endpoint URL,
 * fills form fields time, appKey, uid, memberid and channelID, adds a pkey digest, and queues the
 * request under the tag "AUserRegister". Both listeners log the outcome and call release, which
 * cancels pending requests with that tag and drops the context. After release the context is null,
 * so a later submit on the same instance returns without sending.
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

/**
 * 业务统计.提交用户注册信息
 */
public class UserRegister {

    private Context context;
    private final String insertPath = "/user/insertUser.shtm";

    public UserRegister(Context context) {
        this.context = context;
    }

    /**
     * 
     * @param args
     *            参数依次为uid、memberid
     */
    public void submit(String... args) {

        // args must hold at least uid and memberid; with fewer, args[0] or args[1] throws inside
        // the try and is handled by the catch, which logs and releases.
        if (context == null || args == null) {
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
                    new UserRegisterResponseListener(this),
                    new UserRegisterErrorListener(this));

            Map<String, String> mapParams = request.formParams();
            String time = DateUtil.formatDateTime(new Date());
            mapParams.put("time", time);

            String uid = args[0];
            String channelID = DeviceInfoUtil.getChannelId(context);
            String appkey = DeviceInfoUtil.getAppKey(context);

            mapParams.put("appKey", appkey);
            mapParams.put("uid", uid);
            mapParams.put("memberid", args[1]);
            mapParams.put("channelID", channelID);

            StringBuilder sb = new StringBuilder();
            // The digest covers uid, channelID, appkey and the same time string sent in the time
            // field, in that order, so changing any of them or the order changes pkey.
            sb.append(uid).append(channelID).append(appkey).append(time)
                    .append("YOUR_PKEY_SALT");
            mapParams.put("pkey", EncryptUtil.encrypt(sb.toString()));

            BaseApplication.getInstance().addToRequestQueue(request, "AUserRegister");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("AUserRegister", "提交用户购课失败" + e.toString());
            release();
        }
    }

    public void release() {
        // The tag is shared, so this cancels pending requests from every UserRegister instance,
        // not only this one.
        BaseApplication.getInstance().cancelPendingRequests("AUserRegister");
        this.context = null;
    }

}
