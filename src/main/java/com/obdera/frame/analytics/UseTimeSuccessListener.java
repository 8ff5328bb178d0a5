/*
 * Volley success callback for the usage-time upload. It logs the reply and resets the total
 * display time in AppPreference to 0, so the seconds just reported are not counted again. It then
 * cancels the uploader.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.common.AppPreference;

class UseTimeSuccessListener implements Response.Listener<String> {
    final UseTimeUploader uploader;

    UseTimeSuccessListener(UseTimeUploader useTimeUploader) {
        this.uploader = useTimeUploader;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String arg0) {
        LogUtil.info("AUseTime", "提交使用时长成功：" + arg0);
        AppPreference.getInstance().setTotalDisplayTime(0L);
        this.uploader.cancel();
    }
}
