/*
 * Main-thread receiver for question download results. Message 9 (failure) and message 8 (success)
 * both reload questions through the controller, but only 8 first marks the paper's question
 * request as loaded, keyed by the interface property plus the paper view ID.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.config.AppConfig;

class ExamHandler extends Handler {

	final ExamActivity activity;

	ExamHandler(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			this.activity.controller.loadQuestions();
			break;
		case 8:
			// A stored paper is not downloaded again until the checker reports it stale.
			DataLoadChecker.markLoaded(AppConfig.getInstance().getProperties()
					.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + activity.paper.getPaperViewId());
			this.activity.controller.loadQuestions();
		}
	}
}
