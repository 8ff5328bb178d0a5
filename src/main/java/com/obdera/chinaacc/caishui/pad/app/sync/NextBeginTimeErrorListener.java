/*
 * When the fetch request fails, it logs the error and still sends message 1, so the service can
 * mark the history part done and stop.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class NextBeginTimeErrorListener implements Response.ErrorListener {

	final  CourseHistorySync owner;
	NextBeginTimeErrorListener(CourseHistorySync owner){
		this.owner=owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.info("SYNC", "获取听课记录失败" + error.toString());
		owner.listener
		.sendEmptyMessage(1);
	}
}
