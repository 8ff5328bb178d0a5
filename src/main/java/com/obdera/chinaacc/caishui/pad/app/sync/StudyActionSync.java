/*
 * Uploads the current user's stored study-action data in one form post to courseapi plus
 * COURSE_STUDY_ACTION_STATISTICS. The data is read as JSON for the uid and this device's id. When
 * data is present, the request's listeners send message 2 after the reply and delete the local
 * data on success.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.FormRequest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.StudyActionStore;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class StudyActionSync {
	
	public StudyActionSync(Context context, Handler listener) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Package-visible so the study-action listeners can send their done message through it.
	 */
	Handler listener;
	/**
	 * Needed only to read the device id that scopes the stored data.
	 */
	private Context context;

	

	/**
	 * 保存用户学习记录
	 */
	public void uploadStudyTime(String... params) {
		// Upload is skipped when there is no local study data; message 2 then reports this part
		// done at once.
		Properties p = AppConfig.getInstance().getProperties();
		String data = StudyActionStore.getStudyActionJson(PageExtra.getUid(), DeviceInfoUtil.getDeviceId(context));
		LogUtil.d("SYNC", "save cware kcjy time\n\tdata:" + data);
		String msg = "";
		if (StringUtils.isEmpty(data)) {
			msg = PageExtra.getUid() + "的听课记录为空";
			LogUtil.e("SYNC", msg);
			listener.sendEmptyMessage(2);
		} else {
			String api = p.getProperty("courseapi")
					+ p.getProperty("COURSE_STUDY_ACTION_STATISTICS");
			LogUtil.d("SYNC", "save cware kcjy time\n\tapi:" + api);
			FormRequest method = new FormRequest(api,
					new StudyActionSuccessListener(this),
					new StudyActionErrorListener(this));
			String time = DateUtil.format(new Date());
			// pkey encrypts uid, time and PERSONAL_KEY3 in that order; the same time string is
			// sent as the time field.
			String key = EncryptUtil.encrypt(new StringBuilder(String.valueOf(PageExtra.getUid()))
					.append(time)
					.append(p.getProperty("PERSONAL_KEY3")).toString());
			try {
				Map<String, String> map = method.formParams();
				map.put("time", time);
				map.put("pkey", key);
				map.put("uid", PageExtra.getUid());
				map.put("studyKcjyTime", data);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			// Queued under the SYNC tag, which both this cancelRequests and
			// CourseHistorySync.cancelRequests cancel.
			BaseApplication.getInstance().addToRequestQueue(method, "SYNC");
		}
	}

	public void cancelRequests() {
		BaseApplication.getInstance().cancelPendingRequests("SYNC");
	}
}
