/*
 * Saves the history records returned by the fetch step into local storage, then sends message 1 so
 * the service counts the history part done, whatever the reply held.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryItem;
import com.obdera.frame.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NextBeginTimeSuccessListener implements Response.Listener<String> {

	final  CourseHistorySync owner;
	NextBeginTimeSuccessListener(CourseHistorySync owner){
		this.owner=owner;
		
	}
	
	@Override
	public void onResponse(String result) {
		LogUtil.d("SYNC", "get next begine time batch\n\tresult:" + result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			if ("1".equals(json.getString("code"))) {
				// getJSONArray throws when history is missing, which jumps to the catch with
				// nothing saved.
				JSONArray array = json.getJSONArray("history"); // 获取历史记录
				int len = array.length();
				// Each array entry becomes one HistoryItem saved on its own. optString yields ""
				// for absent keys, and a JSONException partway through leaves the earlier entries
				// saved.
				for (int i = 0; i < len; i++) {
					JSONObject o = array.getJSONObject(i);
					HistoryItem item = new HistoryItem();
					item.setUid(o.optString("uid"));
					item.setCwareId(o.optString("cwareid"));
					item.setHistoryId(o.optString("videoid"));
					item.setLastPlayPosition(o.optString("nextBeginTime"));
					item.setHistoryTime(o.optString("updateTime"));
					item.setSubjectId(o.optString("courseID"));
					item.setSyncStatus(o.optString("cwid"));
					HistoryDao.saveHistory(item);
				}
				LogUtil.info("SYNC", "同步完成听课记录");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any reply ends the history part, so that the service can stop.
		if (owner.listener != null) {
			owner.listener
			.sendEmptyMessage(1);
		}
		
	}
}
