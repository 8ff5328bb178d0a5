/*
 * Handles taps on a grid cell's teacher image the same way the download button is handled. A
 * mobile-open flag of "1" opens the captured record's download list, and anything else shows a
 * toast.
 */
package com.obdera.chinaacc.caishui.pad.download.adapter;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.model.StudyRecord;
import com.obdera.chinaacc.caishui.pad.download.ui.DownloadDetailActivity;
import com.obdera.lib.widget.ToastUtils;

class ImageClickListener implements View.OnClickListener {
    final DownloadDetailAdapter adapter;
	private final StudyRecord record;
	
	ImageClickListener(DownloadDetailAdapter adapter, StudyRecord record) {
		this.adapter = adapter;
		this.record = record;
	}
	
	@Override
	public void onClick(View v) {
		// getMobileOpen() must not be null because equals is called on it, and adapter.context
		// must be a DownloadDetailActivity for the cast.
		if (record.getMobileOpen().equals("1")) {
			((DownloadDetailActivity) adapter.context)
					.openDownLoadList(record);
		} else {
			ToastUtils.show(adapter.context, R.string.course_mobile_open_off);
		}
	}
}
