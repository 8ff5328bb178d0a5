package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtil;

class NextBeginTimeErrorListener implements s.b_2{

	final  CourseHistorySync owner;
	NextBeginTimeErrorListener(CourseHistorySync owner){
		this.owner=owner;
	}
	
	@Override
	public void a(x error) {
		LogUtil.info("SYNC", "获取听课记录失败" + error.toString());
		// Failure still reports message 1 so that the service can stop.
		owner.listener
		.sendEmptyMessage(1);
	}
}
