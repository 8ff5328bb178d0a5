package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtils;

/** 获取密钥成功的监听器 **/
class CourseKeyListener implements Response.Listener<String> {

	final ActivationActivity activity;

	CourseKeyListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The key text itself is not used here; any non-empty reply starts the unzip, and an empty
		// one is shown as an invalid key.
		if (StringUtils.isNotNull(response)) {
			new Thread(activity.downloadTask).start();
		} else {
			activity.updateItemStatus(5);
		}
	}
}
