/*
 * Scroll listener for FaqFromActivity. It saves the list's scroll state on every state change and
 * starts a next-page load when the list is flung at its end.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.widget.AbsListView;

class FaqFromScrollListener implements AbsListView.OnScrollListener {
	final FaqFromActivity activity;

	FaqFromScrollListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Saved on every state change so the activity can restore its scroll position later.
		activity.listState = activity.listView.onSaveInstanceState();

		// Flung to the last item: load the next page
		if (scrollState == SCROLL_STATE_FLING
				&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
			// loadMore is set before loading so that FaqFromListListener appends the page instead
			// of replacing the list.
			activity.loadMore = true;
			activity.loadQuestions();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
