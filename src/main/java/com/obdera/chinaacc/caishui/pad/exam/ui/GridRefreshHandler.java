/*
 * Sets each question grid of a QuestionListController to the height its rows need, then hides the
 * exam loading view. It can do this only once the static cellHeight is positive. Until then it
 * refreshes every adapter and posts itself again after 100 ms.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

class GridRefreshHandler extends Handler {

	final QuestionListController questionList;

	GridRefreshHandler(QuestionListController questionList) {
		this.questionList = questionList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (QuestionListController.cellHeight > 0) {
				for (int i = 0; i < this.questionList.gridViews.size(); i++) {
					ViewGroup.LayoutParams lp = (this.questionList.gridViews
							.get(i)).getLayoutParams();
					int size = ((GridView) this.questionList.gridViews.get(i))
							.getAdapter().getCount();
					if (size > 0) {
						// Rows are the item count over 4 columns, rounded up, and each row is
						// cellHeight plus 8 px. For example, 10 items with cellHeight 50 give 3
						// rows and a height of 174.
						int y = size / 4;
						int h = 0;
						if (size % 4 != 0) {
							h = 1;
						}
						y += h;
						lp.height = y * (QuestionListController.cellHeight + 8);
					} else {
						lp.height = 0;
					}
					(this.questionList.gridViews.get(i)).setLayoutParams(lp);
				}
				this.questionList.examActivity.hideLoading();
			} else {
				// 单元格高度未确定时刷新后稍后重试
				for (int i = 0; i < this.questionList.gridViews.size(); i++) {
					((BaseAdapter) (this.questionList.gridViews.get(i))
							.getAdapter()).notifyDataSetChanged();
				}
				// There is no retry limit; the loop ends only once cellHeight becomes positive.
				this.questionList.refreshHandler.sendEmptyMessageDelayed(1,
						100);
			}
		}
	}
}
