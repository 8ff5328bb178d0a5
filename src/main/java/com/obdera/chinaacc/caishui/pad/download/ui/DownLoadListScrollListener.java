/*
 * Pauses list updates while the user drags the list and resumes them once it comes to rest,
 * through the activity's updatesEnabled flag.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.widget.AbsListView;

/**
 * 滚动监听
 */
class DownLoadListScrollListener implements AbsListView.OnScrollListener {

    final DownLoadListActivity activity;

    DownLoadListScrollListener(DownLoadListActivity activity) {
        this.activity = activity;
    }


    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling matches neither branch, so touch, fling, idle gives false, unchanged, then true.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.updatesEnabled = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.updatesEnabled = true;
        }
    }
}
