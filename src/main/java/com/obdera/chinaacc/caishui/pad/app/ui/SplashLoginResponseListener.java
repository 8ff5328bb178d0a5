/*
 * Decides the next screen after a login reply on the splash screen. A null result or any code
 * other than "0" opens the major screen. On "0" it stores uid, sid, the login flag and the user
 * name in PageExtra, then reads the record from recordLaunchTime. With no record, or with an empty
 * subject or board id, the subject screen opens. Otherwise PageExtra gets the subject, board and
 * purchase flag, and the main group opens.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;
import com.obdera.chinaacc.caishui.pad.app.sync.SyncService;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;

/**
 * 登录服务器返回响应监听类
 * 
 * 
 */
class SplashLoginResponseListener implements Response.Listener<ContentValues> {

	// 需要调用Activity的引用
	private final SplashActivity activity;

	SplashLoginResponseListener(SplashActivity context) {
		activity = context;
	}

	@Override
	public void onResponse(ContentValues result) {
		if (result != null) {
			final String code = (String) result.get("code");
			if ("0".equals(code)) {
				// removeCache is called with the same title that is later saved as the user name,
				// before the new session values are stored.
				PageExtra.removeCache(activity.userInfo.getTitle());
				// 获取的值
				final String uid = (String) result.get("uid");
				final String sid = (String) result.get("sid");
				// 设置PageExtra的记录
				PageExtra.setUid(uid);
				PageExtra.setSid(sid);
				PageExtra.setLogin(true);
				PageExtra.setUserName(activity.userInfo.getTitle());
				// 如果有最近学习记录
				final ContentValues cvRecord = activity.recordLaunchTime();
				if (cvRecord != null) {
					// 获取学科ID，书本ID和学科名称
					final String subjectId = cvRecord
							.getAsString("subjectid");
					final String bId = cvRecord.getAsString("boardid");
					final String subjectName = cvRecord
							.getAsString("subjectname");
					// 这两个值非空的情况
					if (!StringUtils.isNotEmpty(subjectId)
							|| !StringUtils.isNotEmpty(bId)) {
						activity.gotoSubject();
					} else {
						// The purchase flag read below comes from the user's stored courses.
						PageExtra.setBuy(CourseAccessService.hasCourse(subjectId,
								PageExtra.getUid()));
						PageExtra.setSubjectId(subjectId);
						PageExtra.setBid(bId);
						PageExtra.setSubjectName(subjectName);
						activity.gotoMainGroup();
						// SyncService starts only when the purchase flag set above is true and the
						// network is connected.
						if(PageExtra.isBuy()&&NetworkUtils.isConnected(activity.self)){
							Intent service = new Intent(activity.self, SyncService.class);
							activity.self.startService(service);
						}
					}
				} else {
					activity.gotoSubject();
				}
			} else {
				activity.gotoMajor();
			}
		} else {
			activity.gotoMajor();
		}
	}

}
