/*
 * Declares the record-keeping hooks DownloadController calls: addTask when a new save path is
 * made, updateTaskPath after a file is cleared, finishTask on pausing the current task, and
 * getTaskState to recover a paused task's path before retry. The constructor ignores its Context.
 */
package com.obdera.frame.cwarepackage.download.callback;

import android.content.Context;

/**
 * 下载任务记录的回调
 */
public abstract class DownloadCallback {

    public DownloadCallback(Context context) {
    }

    /**
     * 更新下载进度
     */
    public abstract void updateProgress(String cwareId, String videoId,
                                        int progress);

    /**
     * 增加任务
     */
    public abstract void addTask(String cwareID, String videoId, int videoType,
                                 String stateByType, String retryFile);


    /**
     * 更新下载任务路径
     */
    public abstract void updateTaskPath(String cwareID, String videoId);

    /**
     * 记下任务已下载的大小
     */
    public abstract void finishTask(String cwareId, String videoId,
                                    int downloadSize);

    /**
     * 返回视频下载路径
     */
    public abstract String getTaskState(String cwareId, String videoId);

    /**
     * 取消任务
     */
    public abstract void cancelTask(String cwareId, String videoId);

}
