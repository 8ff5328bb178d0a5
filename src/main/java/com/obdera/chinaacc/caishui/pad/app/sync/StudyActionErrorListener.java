/*
 * When the study-action upload fails, it logs the error and sends message 2 without deleting local
 * data, so the service can still mark this part done.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

 class StudyActionErrorListener implements Response.ErrorListener {

	final  StudyActionSync owner;
	
	StudyActionErrorListener(StudyActionSync owner){
	this.owner=owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.warn("SYNC", "提交用户学习记录错误" + error.toString());
		owner.listener.sendEmptyMessage(2);
	}
}
