/*
 * Handles the network video request from loadVideos; refresh is the showProgress flag passed there
 * and decides whether observers are notified.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import com.obdera.chinaacc.caishui.pad.course.data.LoadCallback;
import com.obdera.frame.cache.DataLoadChecker;

import java.util.List;

class VideoRequestCallback implements LoadCallback {

    final VideoControlWidget widget;
    private final boolean refresh;

    VideoRequestCallback(VideoControlWidget widget, boolean refresh) {
        this.widget = widget;
        this.refresh = refresh;
    }

    @Override
    public void onLoaded() {
        widget.hideViews(widget.loadingView);
        // An empty result keeps the earlier items and leaves the cache key unmarked.
        if (!widget.request.isEmpty()) {
            DataLoadChecker.markLoaded("http://portal.lessons.example/Course/getCourseDetail" + widget.course.getVideoId());
            widget.items = (List) widget.request.getData();
        }
        if (refresh) {
            widget.notifyStateChanged();
        }
        widget.listView.setAdapter(widget.request);
    }

    @Override
    public void onError(Throwable t) {
        widget.hideViews(widget.loadingView);
        if (refresh) {
            // On error with refresh set, the making notice replaces the list and observers get the
            // unchanged items.
            widget.showVideoList(true);
            widget.notifyStateChanged();
        }
    }

}
