/*
 * Pull-to-refresh callback that asks CenterController for the centres of the subject id in
 * PageExtra, read at refresh time rather than at construction; load-more does nothing.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.XListView;

/**
 * 下拉刷新监听<br>
 */
class PullRefreshListener implements XListView.RefreshCallback {
    final CenterController controller;

    PullRefreshListener(CenterController controller) {
        this.controller = controller;


    }

    @Override
    public void onRefresh() {
        controller.requestCenter(PageExtra.getSubjectId());
    }

    @Override
    public void onLoadMore() {

    }
}
