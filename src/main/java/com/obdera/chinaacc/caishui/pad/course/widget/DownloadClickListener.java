/*
 * Click handler that passes each click to its VideoControlWidget's openDownloadList, which starts
 * the download list screen for the current course.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final VideoControlWidget widget;

    DownloadClickListener(VideoControlWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openDownloadList();
    }
}
