/*
 * Background thread that reads the current center's papers from the database and posts them as
 * message 23, keeping the query off the main thread.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;

class PaperLoadThread extends Thread {

	final CenterPaperHandler handler;

	PaperLoadThread(CenterPaperHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.sendMessage(handler
				.obtainMessage(23,
						handler.activity.dataManager.findPapers(
								handler.activity.pageTitle, PageExtra.getUid())));
	}
}
