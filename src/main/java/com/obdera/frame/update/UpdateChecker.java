/*
 * Asks the update service whether a different app version exists, and either offers it in a dialog
 * or tells the user the app is current. check posts a signed form and registers this same object
 * for both the answer and the error, so the Activity given to the constructor must still exist
 * when the reply arrives. The silent flag only controls the message shown when no update is
 * offered.
 */
package com.obdera.frame.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FormRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本：服务器应答 JSON {code, version, downloadpath, content}，code 为 "1" 且版本号与当前不同时
 * 提示更新，确认后用浏览器打开下载地址
 */
public class UpdateChecker implements Response.Listener<String>, Response.ErrorListener {
    private final Activity activity;
    private final boolean silent;

    /**
     * @param silent 为 true 时已是最新版本不提示
     */
    public UpdateChecker(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public void check() {
        FormRequest request = new FormRequest("http://analytics.example/analysisApi/checkUpdate.shtm", this, this);
        try {
            Map<String, String> params = request.formParams();
            String time = DateUtil.formatDate(new Date());
            params.put("time", time);
            // pkey is EncryptUtil's result over the time stamp plus a fixed suffix, so it changes
            // with every request along with the time sent beside it.
            params.put("pkey", EncryptUtil.encrypt(time + "YOUR_SIGN_SALT"));
            params.put("appkey", DeviceInfoUtil.getAppKey(activity));
            params.put("version", DeviceInfoUtil.getVersionName(activity));
        } catch (Exception e) {
            LogUtil.error("AUpdate", e.toString());
        }
        BaseApplication.getInstance().addToRequestQueue(request, "AUpdate");
    }

    @Override
    public void onResponse(String response) {
        // A dialog cannot be shown on a finishing Activity, so a late reply is dropped.
        if (activity.isFinishing()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            String version = object.optString("version");
            final String url = object.optString("downloadpath");
            // Any version string other than the installed one counts, whether higher or lower; a
            // code other than "1", an empty download path or a matching version skips the dialog.
            if ("1".equals(object.optString("code")) && StringUtils.isNotEmpty(url)
                    && !version.equals(DeviceInfoUtil.getVersionName(activity))) {
                new AlertDialog.Builder(activity).setTitle(R.string.new_version)
                        .setMessage(version + "\n" + object.optString("content"))
                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                return;
            }
        } catch (Exception e) {
            LogUtil.error("AUpdate", e.toString());
        }
        // Reached whenever no dialog was shown; a silent check stays quiet here.
        if (!silent) {
            ToastUtils.showToast(activity, R.string.is_latest_version);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors are only logged, so even a check that is not silent shows nothing.
        LogUtil.error("AUpdate", "检查更新失败：" + error);
    }
}
