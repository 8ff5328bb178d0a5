/*
 * Observer for the network request started by requestWares. On success it hides the spinner, marks
 * this subject's cache key as loaded when data came back and reattaches the adapter; on error it
 * only hides the spinner. When firstLoad is false it also rearms the seven-second hide and selects
 * item 0 in both cases.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.LoadCallback;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi.MajorRequestType;
import com.obdera.frame.cache.DataLoadChecker;

import java.util.List;

class WareLoadListener
        implements LoadCallback {
    final CoursewareWidget widget;
    private final boolean firstLoad;
    private final MajorRequestType wareType;

    WareLoadListener(CoursewareWidget widget, boolean firstLoad, MajorRequestType wareType) {
        this.widget = widget;
        this.firstLoad = firstLoad;
        this.wareType = wareType;
    }

    @Override
    public void onError(Throwable throwable) {
        // With an empty wares list, selectWare(0) publishes a blank CourseDetail.
        if (!firstLoad) {
            widget.scheduleTimeout(7000);
            widget.selectWare(0);
        }
        View[] v = {widget.loadingBar};
        widget.setGone(v);
    }

    @Override
    public void onLoaded() {
        View[] views = {widget.loadingBar};
        widget.setGone(views);

        // When the request returned nothing, wares keeps its earlier contents, but the adapter is
        // still attached below.
        if (!widget.loader.isEmpty()) {
            String path;
            if (wareType == MajorRequestType.Request_Cware) {
                path = "http://member.courses.example/mobile/classroom/course/getUserWareList.shtm" + PageExtra.getSubjectId();
            } else {
                path = "http://member.courses.example/mobile/course/getCourseWaresByCourse.shtm" + PageExtra.getSubjectId();
            }
            DataLoadChecker.markLoaded(path);
            widget.wares = (List) widget.loader.getData();
        }
        if (!firstLoad) {
            widget.scheduleTimeout(7000);
            widget.selectWare(0);
        }
        widget.wareListView.setAdapter(widget.loader);
    }
}
