/*
 * Runs the history part of a sync as two chained requests. uploadHistory posts the user's local
 * history as one batch, then the batch listeners call fetchNextBeginTime. Its listeners save the
 * server's records locally and send message 1 to the Handler given at construction. All requests
 * share the SYNC tag.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.FormRequest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryItem;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CourseHistorySync {
	private Properties properties;
	Handler listener;
	
	
	public CourseHistorySync(Context context,Handler listener) {
		this.listener=listener;
		properties = AppConfig.getInstance().getProperties();
	}

	/**
	 * 上传听课记录
	 */
	public void uploadHistory(String... params) {
		List<HistoryItem> list = HistoryDao
				.loadRecent(PageExtra.getUid());
		// A null or empty list skips the upload but still fetches, so message 1 still arrives.
		if (list != null && list.size() > 0) {
			postHistoryBatch(list, true);
		} else {
			fetchNextBeginTime("");
		}
	}

	private void postHistoryBatch(List<HistoryItem> list,
			boolean hasMore) {
		String api = new StringBuilder(String.valueOf(properties.getProperty("courseapi")))
				.append(properties
						.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE"))
				.toString();
		LogUtil.d("SYNC", "save next begine time batch\n\tapi:"
				+ api);
		FormRequest method = new FormRequest(
				api,
				new CourseHistoryBatchSuccessListener(this, hasMore),
				new CourseHistoryBatchErrorListener(this, hasMore));
		try {
			Map<String, String> map = method.formParams();
			String time = DateUtil.format(new Date());
			String history = HistoryDao.toJson(list);
			// pkey encrypts the history JSON, the time and PERSONAL_KEY3, joined in that order;
			// the same time string is sent as a field below.
			map.put("pkey", EncryptUtil.encrypt(new StringBuilder(
					String.valueOf(history)).append(time)
					.append(properties.getProperty("PERSONAL_KEY3"))
					.toString()));
			// Only a domain property equal to this value sends the time as ptime; any other value,
			// or none, sends it as time.
			if("@tutorsite.example".equals(properties.getProperty("domain")))
			{
				map.put("ptime", time);
			}
			else
			{
				map.put("time", time);
			}
			map.put("history", history);
			map.put("platformSource", "1");
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// The request is queued even when formParams throws, and then none of the fields above are
		// set.
		BaseApplication.getInstance().addToRequestQueue(method, "SYNC");
	}

	public void fetchNextBeginTime(String courseId) {
		Map<String, String> map = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		// Here pkey covers uid, courseId, time and PERSONAL_KEY3. Every caller shown passes
		// courseId "", so for uid u1 and time T the input is u1, then T, then the key.
		map.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(PageExtra.getUid()))
				.append(courseId).append(time)
				.append(properties.getProperty("PERSONAL_KEY3"))
				.toString()));
		map.put("time", time);
		map.put("uid", PageExtra.getUid());
		map.put("courseid", courseId);
		map.put("platformSource", "1");
		// The parameters travel in the URL built by buildUrl, as this StringRequest takes no form
		// body.
		String api = StringUtils
				.buildUrl(new StringBuilder(String.valueOf(properties
						.getProperty("courseapi")))
						.append(properties
								.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE"))
						.toString(), map);
		LogUtil.d("SYNC", "get next begine time batch\n\turl:" + api);
		StringRequest method = new StringRequest(api,
				new NextBeginTimeSuccessListener(this), new NextBeginTimeErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(method, "SYNC");
	}

	public void cancelRequests() {
		BaseApplication.getInstance().cancelPendingRequests("SYNC");
	}
}
