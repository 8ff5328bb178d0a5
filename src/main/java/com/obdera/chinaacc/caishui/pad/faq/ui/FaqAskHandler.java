/*
 * Receives results of a question submission on the ask screen's thread. It hides the progress
 * indicator and, depending on the message code, shows a result toast and either finishes the
 * activity or triggers the done button.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class FaqAskHandler extends Handler {
	final FaqAskActivity activity;

	FaqAskHandler(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Says the submit failed for network reasons and the question was saved, sets result 0,
		// and closes.
		case 0:
			activity.hideProgress();
			ToastUtils.showToast(activity, "网络原因提交失败,已保存");
			activity.setResult(0);
			activity.finish();
			break;
		// On success the result is -1, which equals Activity.RESULT_OK. The screen then proceeds
		// by clicking the done button in code rather than finishing here.
		case 1:
			activity.hideProgress();
			ToastUtils.show(activity, R.string.faq_question_success);
			activity.setResult(-1);
			activity.doneButton.performClick();
			break;
		// These two branches report a time-sync failure or an image upload failure, both saying
		// the question was saved, and close without setting a result.
		case 21:
			activity.hideProgress();
			ToastUtils.showToast(activity.context, "上传失败，时间不同步，已保存");
			activity.finish();
			break;
		case 22:
			activity.hideProgress();
			ToastUtils.showToast(activity.context, "图片上传异常，已保存");
			activity.finish();
			break;
		}
	}
}
