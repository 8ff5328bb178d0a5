/*
 * Handles the result of the query started in bindData. An empty result falls back to a network
 * load with progress, while a non-empty one is shown at once.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import com.obdera.chinaacc.caishui.pad.course.data.LoadCallbackAdapter;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.NetworkUtils;

import java.util.List;

class VideoListCallback extends LoadCallbackAdapter {

    final VideoControlWidget widget;

    VideoListCallback(VideoControlWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onLoaded() {
        if (widget.request.isEmpty()) {
            widget.loadVideos(true);
        } else {
            widget.hideViews(widget.loadingView);
            widget.listView.setAdapter(widget.request);
            widget.items = (List) widget.request.getData();
            widget.notifyStateChanged();

            // While connected, and when DataLoadChecker reports this course's key as due, the
            // shown list is refreshed by a network load without progress.
            if (NetworkUtils.isConnected(widget.context) && DataLoadChecker.needsUpdate(1, "http://portal.lessons.example/Course/getCourseDetail" + widget.course.getVideoId())) {
                widget.loadVideos(false);
            }
        }
        super.onLoaded();

    }
}
