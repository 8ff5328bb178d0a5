/*
 * Replays ExamView loads that were deferred because the page had not finished loading. Code 1
 * carries question content for loadContent and code 2 carries parent JSON for loadParent; other
 * codes are ignored.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.os.Handler;
import android.os.Message;

class ExamHandler extends Handler {

	final ExamView view;

	ExamHandler(ExamView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String examInfo = (String) msg.obj;
			view.loadContent(examInfo);
			break;
		case 2:
			String json = (String) msg.obj;
			view.loadParent(json);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
