/*
 * Observer for the local load started by loadWares. An empty result falls back to a network
 * request of the same type; otherwise it shows the items, arms the seven-second hide, selects the
 * first item if asked, and when online asks DataLoadChecker whether this subject's cached list
 * needs a refresh.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.LoadCallbackAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi.MajorRequestType;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.NetworkUtils;

import java.util.List;

class WareLoadCallback
        extends LoadCallbackAdapter {
    final CoursewareWidget widget;
    private final MajorRequestType wareType;
    private final boolean selectFirst;

    WareLoadCallback(CoursewareWidget widget, MajorRequestType wareType, boolean selectFirst) {
        this.widget = widget;
        this.wareType = wareType;
        this.selectFirst = selectFirst;
    }

    @Override
    public void onLoaded() {
        if (widget.loader.isEmpty()) {
            // 从网络重新获取
            widget.requestWares(false, wareType);
        } else {
            View[] views = {widget.loadingBar};
            widget.setGone(views);
            widget.wares = (List) widget.loader.getData();
            widget.scheduleTimeout(7000);
            if (selectFirst) {
                widget.selectWare(0);
            }
            widget.wareListView.setAdapter(widget.loader);
            Context context = widget.context;
            if (NetworkUtils.isConnected(context)) {
                String path;
                if (wareType == MajorRequestType.Request_Cware) {
                    path = "http://member.courses.example/mobile/classroom/course/getUserWareList.shtm" + PageExtra.getSubjectId();
                } else {
                    path = "http://member.courses.example/mobile/course/getCourseWaresByCourse.shtm" + PageExtra.getSubjectId();
                }
                // The path only serves as a cache key built from request type and subject id; a
                // refresh is requested with firstLoad true, so the item already selected is kept.
                if (DataLoadChecker.needsUpdate(1, path)) {
                    widget.requestWares(true, wareType);
                }
            }
        }
        // The parent's onLoaded runs for every outcome, after the widget has been updated.
        super.onLoaded();
    }
}
