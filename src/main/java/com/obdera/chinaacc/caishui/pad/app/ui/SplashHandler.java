/*
 * Chooses the start screen when message 15 arrives, using the record from recordLaunchTime. With a
 * non-empty subject id, it stores the subject, board and name in PageExtra and decides between the
 * main group and the subject screen. A null record or an empty subject id always leads to the
 * subject screen.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.util.StringUtils;

/**
 * 闪屏页面消息处理函数
 * 
 */
class SplashHandler extends Handler {

	// 需要调用Activity的引用
	private final SplashActivity activity;

	SplashHandler(SplashActivity context) {
		activity = context;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 15:
			final ContentValues cvRecord = activity.recordLaunchTime();
			if (cvRecord != null) {
				final String subJectId = cvRecord.getAsString("subjectid");
				final String cId = cvRecord.getAsString("courseid");
				final String bId = cvRecord.getAsString("boardid");
				final String subJectName = cvRecord.getAsString("subjectname");
				if (StringUtils.isNotEmpty(subJectId)) {
					PageExtra.setSubjectId(subJectId);
					PageExtra.setBid(bId);
					PageExtra.setSubjectName(subJectName);
					// The main group opens only when the user's course data is cached; otherwise
					// the subject selection opens.
					if (activity.hasCachedData(PageExtra.getUid(), cId)) {
						activity.gotoMainGroup();
					} else {
						activity.gotoSubject();
					}
				} else {
					activity.gotoSubject();
				}

			} else {
				activity.gotoSubject();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
