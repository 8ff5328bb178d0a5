package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

/**
 * Volley error callback for a UserStore submission: logs the error under the AUserCourse tag, then
 * releases the store and its pending tagged requests.
 */
class UserStoreErrorListener implements Response.ErrorListener {
    final UserStore store;

    UserStoreErrorListener(UserStore store) {
	this.store = store;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
	LogUtil.error("AUserCourse", "提交缴费明细失败:" + error.toString());
	store.release();
    }

}
