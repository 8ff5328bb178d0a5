/*
 * Runs CenterListRequest.parseCenters off the Volley thread and posts message 1 with the parsed
 * list to the request's Handler. When the parse failed or found no centres, it sends an empty
 * message -1 instead.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.os.Message;

import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 解析中心列表的线程
 */
class CenterParseThread extends Thread {

	/** 流 */
	private final InputStream stream;
	final CenterListRequest request;

	CenterParseThread(CenterListRequest request, InputStream stream) {
		super();
		this.request = request;
		this.stream = stream;
	}

	@Override
	public void run() {
		ArrayList<CenterInfo> list = CenterListRequest.parseCenters(
				request.context, stream);
		if (list != null && !list.isEmpty()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = list;
			request.handler.sendMessage(msg);
		} else {
			request.handler.sendEmptyMessage(-1);
		}

	}

}
