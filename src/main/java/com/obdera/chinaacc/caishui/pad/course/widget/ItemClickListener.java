/*
 * Reacts to a tap on a courseware row: locked items only show a notice, and the others close the
 * panel and are selected unless they are already current.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class ItemClickListener
        implements AdapterView.OnItemClickListener {
    final CoursewareWidget widget;

    ItemClickListener(CoursewareWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (widget.wares != null && !widget.wares.isEmpty()) {
            // Status "0" marks an item without access; it is not selected and the panel stays
            // open.
            if ("0".equals(widget.wares.get(position).getStatus())) {
                // 没有权限访问
                ToastUtils.show(widget.context,R.string.course_mobile_open_off);
            } else {
                final String wareId = widget.wares.get(position).getVideoId();
                // Dropping the pending hide before animating out stops it from running a second
                // slide-out later.
                widget.handler.removeMessages(198);
                widget.animateOut();
                if (!widget.currentWareId.equals(wareId)) {
                    widget.selectWare(position);
                }
            }
        }
    }
}
