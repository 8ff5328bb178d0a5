package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

class ExamHandler extends Handler {

	final ExamActivity activity;

	ExamHandler(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 9 (sent after a failed fetch) and 8 both reload the questions.
		switch (msg.what) {
		case 9:
			this.activity.controller.loadQuestions();
			break;
		case 8:
			this.activity.controller.loadQuestions();
		}
	}
}
