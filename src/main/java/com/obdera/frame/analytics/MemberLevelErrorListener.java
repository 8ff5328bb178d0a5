/*
 * Volley error callback for the member-level upload. It logs the failure and calls cancel on the
 * uploader. The pending flag stays set, so an upload from a new uploader will try again.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class MemberLevelErrorListener implements Response.ErrorListener {
    final MemberLevelUploader uploader;

    MemberLevelErrorListener(MemberLevelUploader memberLevelUploader) {
        this.uploader = memberLevelUploader;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("AUpdateAppMemberLevel", "提交联盟ID失败：" + error.toString());
        this.uploader.cancel();
    }
}
