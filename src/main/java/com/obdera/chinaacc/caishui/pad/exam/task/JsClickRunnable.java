/*
 * Runs on the ExamView handler's thread and calls the page's setContent function with no argument.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

class JsClickRunnable implements Runnable {

	final ExamView.JavaScriptInterface jsInterface;

	JsClickRunnable(ExamView.JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.examView.loadUrl("javascript:setContent()");
	}

}
