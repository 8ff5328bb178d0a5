/*
 * Runs after a history upload. When code is "1", it marks the current user's recent records as
 * synced. It then fetches the next study time for the current user and subject on every response,
 * including one that fails to parse.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传历史成功后获取最新播放位置
 */
class HistoryUploadSuccessListener implements Response.Listener<String> {
	final HistoryActivity activity;

	HistoryUploadSuccessListener(HistoryActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("code");
			if ("1".equals(status)) {
				HistoryDao.markRecentSynced(PageExtra.getUid());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.fetchNextStudyTime(PageExtra.getUid(), PageExtra.getSubjectId());
	}
}
