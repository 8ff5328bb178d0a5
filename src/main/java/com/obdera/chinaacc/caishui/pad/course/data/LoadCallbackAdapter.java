/*
 * No-op LoadCallback, so callers override only the callback they need.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public class LoadCallbackAdapter implements LoadCallback {

    @Override
    public void onLoaded() {

    }

    @Override
    public void onError(Throwable e) {
    }

}
