/*
 * Listener that loaders call after a load succeeds or fails.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public interface LoadCallback {

    /**
     * 发生错误时的回调
     */
    void onError(Throwable e);

    /**
     * 数据发生变化时的回调
     */
    void onLoaded();

}
