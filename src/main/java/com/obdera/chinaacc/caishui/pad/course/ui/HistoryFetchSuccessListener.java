/*
 * Parses the fetched study history and writes each record through HistoryDao, tagged with the
 * current subject id from PageExtra, then asks HistoryActivity to refresh. Records are stored only
 * when code is "1". refreshHistory still runs for other codes, so the list shows what is stored
 * locally. A JSONException skips the refresh.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学习记录成功后保存，并刷新界面
 */
class HistoryFetchSuccessListener implements Response.Listener<String> {
	final HistoryActivity activity;

	HistoryFetchSuccessListener(HistoryActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("code");
			if ("1".equals(status)) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("history");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					HistoryItem history = new HistoryItem();
					// optString yields an empty string for a missing field, so a record with gaps
					// is still saved and does not stop the loop.
					history.setUid(item.optString("uid"));
					history.setCwareId(item.optString("cwareid"));
					history.setHistoryId(item.optString("videoid"));
					history.setLastPlayPosition(item
							.optString("nextBeginTime"));
					history.setHistoryTime(item
							.optString("updateTime"));
					// For each record the subject id is updated first and the record is saved
					// after; both calls use the same PageExtra subject id.
					HistoryDao.updateSubjectId(PageExtra.getSubjectId(), history,
							PageExtra.getUid());
					HistoryDao
							.saveHistoryWithSubject(history, PageExtra.getSubjectId());
				}
			}
			activity.refreshHistory();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
