/*
 * Serializable value object carrying one download task from DownloadController to DownloadManager:
 * where to fetch it, where to save it, which item it is by courseware, video and position, and the
 * item's status and total size when queued. Its position field is itself Serializable, so the
 * whole object can be serialized.
 */
package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/**
 * 服务下载的参数
 */
public class DownloadInfo implements Serializable {

    /**
     * 下载任务的ID
     */
    private String taskId;
    /**
     * 位置
     */
    private DownloadPosition position;

    /**
     * 课程ID
     */
    private String courseId;
    /**
     * 下载文件名
     */
    private String fileName;
    /**
     * 下载保存路径
     */
    private String savePath;
    /**
     * 下载地址
     */
    private String url;

    /**
     * 下载状态
     */
    private int status;
    /**
     * 下载文件总大小
     */
    private int totalSize = 0;

    /**
     * CwareID
     */
    private String cwareId;

    /**
     * 视频ID
     */
    private String videoId;

    /**
     * DownloadController does not set taskId or fileName, so they keep whatever value other
     * callers give them.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Matched against the caller's position with DownloadPosition.equals in onPause to decide
     * whether the paused item is the current task.
     */
    public DownloadPosition getPosition() {
        return position;
    }

    public void setPosition(DownloadPosition position) {
        this.position = position;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    /**
     * onPause calls equals on this value for the current task, so it must not be null there.
     */
    public String getCwareId() {
        return cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
