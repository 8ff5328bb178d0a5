package com.obdera.chinaacc.caishui.pad.faq.ui;

/**
 * Runnable that reloads questions on the FAQ main page.
 */
class FaqMainRefreshRunnable implements Runnable {
	final FaqMainActivity activity;

	FaqMainRefreshRunnable(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadQuestions();
	}
}
