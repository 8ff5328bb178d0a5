/*
 * Reports the device's member level to the analytics server once, gated by a pending flag in
 * AppPreference. upload builds a signed form request and queues it under "AUpdateAppMemberLevel",
 * and the success listener clears the flag. Success, error or a local exception each end in
 * cancel, which nulls the context so this instance sends nothing more. Another attempt needs a new
 * instance.
 */
package com.obdera.frame.analytics;

import android.content.Context;

import com.android.volley.toolbox.FormRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.common.AppPreference;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.Map;

public class MemberLevelUploader {
    private final String memberLevelPath = "/updateAppMemberLevel.shtm";
    private Context context;

    public MemberLevelUploader(Context ctx) {
        this.context = ctx;
    }

    /**
     * The varargs are ignored; every value comes from the context and from AppPreference.
     */
    public void upload(String... strings) {
        if (AppPreference.getInstance().isMemberLevelPending() && this.context != null) {
            String memberLevel = DeviceInfoUtil.getMemberLevel(this.context);
            // An empty member level stops here without sending anything and without clearing the
            // pending flag.
            if (StringUtils.isEmpty(memberLevel)) {
                LogUtil.warn("AUpdateAppMemberLevel", "联盟ID为空！");
                return;
            }
            try {
                // With no network nothing is queued and the context is kept, so calling upload
                // again on this instance can still send.
                if (NetworkUtils.isNetworkAvailable(this.context)) {
                    String BASE_URI = String.valueOf("http://analytics.example/analysisApi") + "/updateAppMemberLevel.shtm";
                    FormRequest request = new FormRequest(BASE_URI, new MemberLevelSuccessListener(this), new MemberLevelErrorListener(this));
                    Map<String, String> params = request.formParams();
                    String time = DateUtil.formatDateTime(new Date());
                    params.put("time", time);
                    String deviceid = DeviceInfoUtil.getDeviceId(this.context);
                    String appKey = DeviceInfoUtil.getAppKey(this.context);
                    // Unlike the time-only pkey of the other uploaders, this pkey covers appKey,
                    // memberLevel, deviceid and time in that order, followed by the constant
                    // string.
                    String pkey = EncryptUtil.encrypt(String.valueOf(appKey) + memberLevel + deviceid + time + "YOUR_SIGN_SALT");
                    params.put("appkey", appKey);
                    params.put("deviceid", deviceid);
                    params.put("memberLevel", memberLevel);
                    params.put("pkey", pkey);
                    BaseApplication.getInstance().addToRequestQueue(request, "AUpdateAppMemberLevel");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("AUpdateAppMemberLevel", "提交联盟ID失败" + e.toString());
                cancel();
            }
        }
    }

    /**
     * After cancel the context is null, so upload returns at its first check.
     * cancelPendingRequests drops anything still queued under this tag.
     */
    public void cancel() {
        BaseApplication.getInstance().cancelPendingRequests("AUpdateAppMemberLevel");
        this.context = null;
    }
}
