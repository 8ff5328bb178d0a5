/*
 * Imports the bytes on a background thread through ExamDataImporter.importPaperPartXml, then sends
 * empty message 3. No result of the import is checked before the message is sent.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import java.io.ByteArrayInputStream;

/**
 * 解析试卷细节并保存数据
 */
class DataSaveThread extends Thread {

	/** 进行异步请求处理的类实例 */
	final DataSaveRequest request;
	/** 流 */
	private final ByteArrayInputStream stream;

	DataSaveThread(DataSaveRequest request, ByteArrayInputStream stream) {
		super();
		this.request = request;
		this.stream = stream;
	}

	@Override
	public void run() {
		ExamDataImporter.importPaperPartXml(stream, request.context);
		request.handler.sendEmptyMessage(3);
	}

}
