/*
 * Volley success callback for the member-level upload. It logs the reply and clears the pending
 * flag in AppPreference, so upload will not send the value again. It then cancels the uploader,
 * which releases its context.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.common.AppPreference;

class MemberLevelSuccessListener implements Response.Listener<String> {
    final MemberLevelUploader uploader;

    MemberLevelSuccessListener(MemberLevelUploader memberLevelUploader) {
        this.uploader = memberLevelUploader;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String response) {
        LogUtil.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + response);
        AppPreference.getInstance().setMemberLevelPending(false);
        this.uploader.cancel();
    }
}
