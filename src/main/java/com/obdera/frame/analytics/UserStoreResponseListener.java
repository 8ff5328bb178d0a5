package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;

/**
 * Volley success callback for a UserStore submission: logs the response text under AUserCourse,
 * then releases the store to drop its context.
 */
class UserStoreResponseListener implements Response.Listener<String> {
    final UserStore store;

    UserStoreResponseListener(UserStore store) {
	this.store = store;
    }

    @Override
    public void onResponse(String response) {
	        LogUtil.info("AUserCourse", "提交缴费明细成功:" + response);
	store.release();
    }

}
