package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtil;

class CourseHistoryBatchErrorListener implements s.b_2 {
	
	
	final CourseHistorySync owner;
	private final boolean continueUpload;
	
	CourseHistoryBatchErrorListener(CourseHistorySync owner,boolean continueUpload){
	this.owner=owner;
	this.continueUpload=continueUpload;
	}

	@Override
	public void a(x error) {
		LogUtil.warn("SYNC", "上传听课记录失败" + error.toString());
		// A failed upload still moves on to fetching server history so the chain can finish.
		if (continueUpload) {
			owner.fetchNextBeginTime("");
		}
	}
}
