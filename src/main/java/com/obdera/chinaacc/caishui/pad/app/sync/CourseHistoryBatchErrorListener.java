/*
 * Handles a failed upload of a local history batch: it logs the error and, when continueUpload is
 * set, still calls the fetch step, whose replies report the history part done.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class CourseHistoryBatchErrorListener implements Response.ErrorListener {
	
	
	final CourseHistorySync owner;
	private final boolean continueUpload;
	
	CourseHistoryBatchErrorListener(CourseHistorySync owner,boolean continueUpload){
	this.owner=owner;
	this.continueUpload=continueUpload;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.warn("SYNC", "上传听课记录失败" + error.toString());
		if (continueUpload) {
			owner.fetchNextBeginTime("");
		}
	}
}
