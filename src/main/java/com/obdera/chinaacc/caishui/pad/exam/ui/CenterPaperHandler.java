/*
 * Main-thread dispatcher for the center and paper screen. Network callbacks and a worker thread
 * post messages here, and each case reads or writes the activity's shared state: pageTitle,
 * centerId, dataManager and the two list views. Negative codes are failures that fall back to the
 * local database. Codes 1 and 2 are loads that mark their request key in DataLoadChecker when data
 * arrived, then show the data. Codes 21 to 23 read only from the database. Case 22 hands a paper
 * query to PaperLoadThread, which answers with 23, so pageTitle must be set before that thread
 * starts.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cache.DataLoadChecker;

import java.util.ArrayList;

class CenterPaperHandler extends Handler {

	final CenterPaperActivity activity;

	CenterPaperHandler(CenterPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:// 获取试卷失败时，查询数据库
			// pageTitle holds the center ID here, not a display title; later cases and
			// PaperLoadThread query papers by it.
			this.activity.pageTitle = msg.getData().getString("centerID");
			ArrayList<PaperInfo> paperList = (ArrayList<PaperInfo>) msg.obj;
			if ((paperList == null) || (paperList.isEmpty())) {// 网络数据为空时查询数据库
				paperList = this.activity.dataManager.findPapers(activity.pageTitle,
						PageExtra.getUid());
			}
			this.activity.paperListManager.cachePapers(
					this.activity.pageTitle, paperList);
			this.activity.paperListManager.listView.stopRefresh();
			this.activity.hideLoading();
			break;
		case -1:// 获取测评中心失败
			// Failure path: show the centers stored locally for the current user, then end both
			// the pull-to-refresh and load-more states.
			ArrayList<CenterInfo> centerInfoList = this.activity.dataManager
					.findCenters(activity.centerId, PageExtra.getUid());
			this.activity.controller.showPapers(centerInfoList);
			this.activity.updateStatistics(); // 更新统计数据
			this.activity.controller.centerListView.stopRefresh();
			this.activity.controller.centerListView.stopLoadMore();
			break;
		case 1:// 获取测评中心记录成功
			ArrayList<CenterInfo> centers = (ArrayList<CenterInfo>) msg.obj;
			if ((centers == null) || (centers.isEmpty())) {
				centers = this.activity.dataManager.findCenters(activity.centerId,
						PageExtra.getUid());
			} else {
				// The key is the center interface property joined with the subject ID and the user
				// ID, so each subject and user pair is tracked separately. For example, property
				// P, subject 5 and user 9 give the key P59.
				DataLoadChecker
						.markLoaded(AppConfig
								.getInstance()
								.getProperties()
								.getProperty("EXAM_QZ_CENTER_INTERFACE")
								+ PageExtra.getSubjectId() + PageExtra.getUid());
			}
			this.activity.controller.showPapers(centers);
			this.activity.updateStatistics(); // 更新统计数据
			this.activity.controller.centerListView.stopRefresh();
			this.activity.controller.centerListView.stopLoadMore();
			break;
		case 2:// 获取试卷成功，更新该测评中心下所有试卷
			this.activity.pageTitle = msg.getData().getString("centerID");
			ArrayList<PaperInfo> papers = (ArrayList<PaperInfo>) msg.obj;
			if ((papers != null) && (!papers.isEmpty()))
				DataLoadChecker
						.markLoaded(AppConfig
								.getInstance()
								.getProperties()
								.getProperty("EXAM_QZ_PAPER_INTERFACE") + this.activity.pageTitle);
			// The displayed list is read back from the database rather than taken from msg.obj.
			papers = this.activity.dataManager.findPapers(this.activity.pageTitle,
					PageExtra.getUid());
			this.activity.paperListManager.cachePapers(
					this.activity.pageTitle, papers);
			this.activity.paperListManager.listView.stopRefresh();
			this.activity.hideLoading();
			break;
		case 21:
			this.activity.controller.showPapers(this.activity.dataManager.findCenters(
					this.activity.centerId, PageExtra.getUid()));
			break;
		case 22:
			// msg.obj is the center ID string. It must be stored before the thread starts, because
			// PaperLoadThread reads pageTitle.
			this.activity.pageTitle = ((String) msg.obj);
			this.activity.showLoading();
			PaperLoadThread paperLoadThread = new PaperLoadThread(this);
			paperLoadThread.start();
			break;
		case 23:
			// This is the reply from PaperLoadThread; the cast relies on msg.obj being the list
			// returned by findPapers.
			this.activity.paperListManager.cachePapers(
					this.activity.pageTitle, (ArrayList<PaperInfo>) msg.obj);
			this.activity.paperListManager.listView.stopRefresh();
			this.activity.hideLoading();
			break;
		}
		super.handleMessage(msg);
	}
}
