package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.LogUtil;

 class StudyActionErrorListener implements s.b_2 {

	final  StudyActionSync owner;
	
	StudyActionErrorListener(StudyActionSync owner){
	this.owner=owner;
	}
	
	@Override
	public void a(x error) {
		LogUtil.warn("SYNC", "提交用户学习记录错误" + error.toString());
		// Failure still reports message 2, so the service can stop without the upload having
		// succeeded.
		owner.listener.sendEmptyMessage(2);
	}
}
