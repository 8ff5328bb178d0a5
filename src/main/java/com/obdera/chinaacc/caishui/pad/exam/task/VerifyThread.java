/*
 * Imports the response text with ExamDataImporter.importExamJson and sends empty message 8 when it
 * returns true, or 9 when it returns false.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

class VerifyThread extends Thread {

	/** 请求返回的字符串 */
	private final String content;
	final VerifyRequest request;

	VerifyThread(VerifyRequest request, String content) {
		super();
		this.request = request;
		this.content = content;
	}

	@Override
	public void run() {
		if (ExamDataImporter.importExamJson(content)) {
			request.handler.sendEmptyMessage(8);
		} else {
			request.handler.sendEmptyMessage(9);
		}

	}

}
