/*
 * Pull-to-refresh callback that fetches papers again for the manager's current centre; load-more
 * does nothing, since paging is off in the list.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.obdera.lib.widget.XListView;

/**
 * 试卷列表的刷新监听<br>
 */
class PaperListRefreshListener implements XListView.RefreshCallback {
    final PaperListManager manager;

    PaperListRefreshListener(PaperListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRefresh() {
        manager.fetchPapers(manager.currentCenter.getCenterId());
    }

    @Override
    public void onLoadMore() {
    }
}
