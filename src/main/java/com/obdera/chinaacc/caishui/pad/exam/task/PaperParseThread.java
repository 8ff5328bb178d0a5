/*
 * Runs PaperListRequest.parsePapers on a background thread and reports to the request's Handler.
 * It sends message 2 with the list as obj when at least one paper was parsed, otherwise -2 with no
 * list. Both messages carry the centre id under the Bundle key centerID, so the receiver can tell
 * which centre finished.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.os.Bundle;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 解析试卷列表的线程
 */
class PaperParseThread extends Thread {

	/** 流 */
	private final InputStream stream;
	final PaperListRequest request;

	PaperParseThread(PaperListRequest request, InputStream stream) {
		super();
		this.request = request;
		this.stream = stream;
	}

	@Override
	public void run() {
		ArrayList<PaperInfo> list = PaperListRequest.parsePapers(
				stream, request.context, request.centerId);
		if (list != null && !list.isEmpty()) {
			Message msg = new Message();
			msg.what = 2;
			Bundle bundle = new Bundle();
			bundle.putString("centerID", request.centerId);
			msg.setData(bundle);
			msg.obj = list;
			request.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -2;
			Bundle bundle = new Bundle();
			bundle.putString("centerID", request.centerId);
			msg.setData(bundle);
			request.handler.sendMessage(msg);
		}

	}

}
