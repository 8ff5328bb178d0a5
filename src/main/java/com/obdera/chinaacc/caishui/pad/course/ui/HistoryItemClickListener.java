/*
 * Plays the history entry the user tapped, choosing the path by local state and network. An entry
 * with a local record plays at once. Otherwise playing needs a network. On a non-Wi-Fi network it
 * plays only when the wifi-only setting is off; in the other cases a toast explains why nothing
 * plays.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.course.model.StudyPlan;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * <p>
 * 历史列表项目点击事件
 * </p>
 * 
 */
class HistoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final HistoryActivity activity;

	/**
	 * @param act
	 *            {@link HistoryActivity}
	 */
	HistoryItemClickListener(HistoryActivity act) {
		this.activity = act;
	}

	/**
	 * <p>
	 * 播放历史视频
	 * </p>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the row position and must index historyList directly.
		StudyPlan selectItem = (StudyPlan) activity.historyList.get(position);
		// A value of -1 means there is no local record for this pair of ids; any other value takes
		// the direct play path.
		int beginTime = activity.historyDao.getDownloadType(
				String.valueOf(selectItem.getCorrectCount()),
				String.valueOf(selectItem.getTimeLimit()));
		// 本地有记录时直接播放
		if (beginTime != -1) {
			activity.playHistoryVideo(selectItem.getCorrectCount(),
					selectItem.getTimeLimit());
		} else {
			if (NetworkUtils.isNetworkAvailable(activity.self)) {
				if (NetworkUtils.isWifiConnected(activity.self)) {
					activity.playHistoryVideo(selectItem.getCorrectCount(),
							selectItem.getTimeLimit());
				} else {
					// Example: on mobile data with wifi-only on, the toast asks the user to change
					// the playback network setting and nothing plays.
					if (!AppConfig.getInstance().isWifiOnly()) {
						activity.playHistoryVideo(
								selectItem.getCorrectCount(),
								selectItem.getTimeLimit());
					} else {
						ToastUtils.showToast(activity, "请修改播放网络设置");
					}
				}
			} else {
				ToastUtils.showToast(activity, "请连接网络");
			}
		}

	}

}
