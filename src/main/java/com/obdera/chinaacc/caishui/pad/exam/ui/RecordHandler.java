/*
 * Main-thread handler for the record screen. Message 21 loads the stored centers for the current
 * user and passes them to the page controller. Message 32 carries a center ID: the handler sets it
 * as the title, reads that center's score records and hands them to the record list. It then shows
 * the load-failed state when there are no records, and hides loading otherwise.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;

import java.util.ArrayList;

class RecordHandler extends Handler {

	final RecordActivity activity;

	RecordHandler(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21:
			ArrayList<CenterInfo> centerInfos = this.activity.dataManager
					.findCenters(this.activity.centerId, PageExtra.getUid());
			this.activity.pageController.showPapers(centerInfos);
			break;
		case 32:
			this.activity.title = ((String) msg.obj);
			ArrayList<PaperInfo> paperInfos = this.activity.dataManager.findScoreRecords(
					this.activity.title, PageExtra.getUid());
			this.activity.recordListController.onRecordsLoaded(this.activity.title,
					paperInfos);
			if (paperInfos.isEmpty())
				this.activity.showLoadFailed();
			else {
				this.activity.hideLoading();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
