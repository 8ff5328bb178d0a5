package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryDao;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CourseHistoryBatchSuccessListener implements Response.Listener<String> {
	
	final CourseHistorySync owner;
	private final boolean continueUpload;
	
	CourseHistoryBatchSuccessListener(CourseHistorySync owner,boolean continueUpload){
	this.owner=owner;
	this.continueUpload=continueUpload;
	}
	
	@Override
	public void onResponse(String result) {
		LogUtil.d("SYNC", "save next begine time batch\n\tresult:" + result);
		if (StringUtils.isNotEmpty(result)) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				// Local history is marked synced only when code is "1", but the fetch step runs
				// either way, also after an empty or unreadable reply.
				if ("1".equals(json
						.getString("code"))) {
					HistoryDao
							.markRecentSynced(PageExtra.getUid());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (continueUpload) {
			owner.fetchNextBeginTime("");
		}
	}
}
