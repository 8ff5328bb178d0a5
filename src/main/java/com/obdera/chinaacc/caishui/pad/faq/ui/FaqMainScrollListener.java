/*
 * Scroll listener for the FAQ main list. It saves the scroll state on each change and loads the
 * next page when flung to the last row.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.widget.AbsListView;

class FaqMainScrollListener implements AbsListView.OnScrollListener {
	final FaqMainActivity activity;

	FaqMainScrollListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listState = activity.listView.onSaveInstanceState();

		// Flung to the last item: load the next page
		if (scrollState == SCROLL_STATE_FLING
				&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
			// Clearing refreshing and setting loadMore before loadQuestions makes this load a page
			// append, not a refresh.
			activity.refreshing = false;
			activity.loadMore = true;
			activity.loadQuestions();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
