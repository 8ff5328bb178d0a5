/*
 * Turns video download requests for one courseware into tasks for a background service, and keeps
 * the task records in step through a DownloadCallback. The constructor registers with the shared
 * DownloadManager and re-adopts any positions it already holds for this courseware. startDownload
 * resolves a URL and save path and records the task, then queues a DownloadInfo and starts
 * DownloadService. onPause removes the task, and onRetry re-queues only paused items. The Cware
 * status is set to 0 after a clear, 3 after queueing and 4 after a pause. canDownload shows a
 * toast naming the reason a download is not allowed.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.base.BaseController;
import com.obdera.frame.cwarepackage.Cware;
import com.obdera.frame.cwarepackage.download.callback.DownloadCallback;
import com.obdera.frame.cwarepackage.download.model.DownloadInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.player.paper.StudyRecorder;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;

public class DownloadController extends BaseController<DownloadPosition, Cware> {

    private String userId;

    private String courseId;

    private String cwareId;

    private String videoUrl;

    private String downloadType;

    /**
     * 回调
     */
    private DownloadCallback callback;

    /**
     * 播放时记下的课件、目录和视频
     */
    public final StudyRecorder recorder = new StudyRecorder();

    /**
     * Registers this controller's listener under cwareId and re-adds each position DownloadManager
     * already holds for it, so items queued before this controller existed are tracked again.
     */
    public DownloadController(Context context, String userId, String courseId,
                              String cwareId, String videoUrl, String downloadType,
                              DownloadCallback callback) {
        this.context = context;
        this.userId = userId;
        this.courseId = courseId;
        this.cwareId = cwareId;
        this.videoUrl = videoUrl;
        this.downloadType = downloadType;
        this.callback = callback;
        DownloadManager.setCallback(callback);
        DownloadManager.register(this.getListener(), cwareId);
        for (DownloadPosition position : DownloadManager.getPositions(cwareId)) {
            addDownloading(position);
        }
    }

    /**
     * 删除已存在的文件, 更新任务路径并重置状态
     */
    public void clearDownload(Cware info) {
        // A null info is ignored; the old file is deleted before the callback updates the task
        // path, and status is reset to 0.
        if (info != null) {
            String path = info.getLocalPath();
            if (StringUtils.isNotEmpty(path)) {
                FileUtils.deleteFile(path);// 如果已经存在则删除
            }
            callback.updateTaskPath(cwareId, info.getVideoId());
            info.setDownloadStatus(0);
        }
    }

    /**
     * Copies URL, ids, position, save path, status and size into a new DownloadInfo; both callers
     * set status 3 only after this returns, so the copied status is the item's previous value.
     * startService is called every time, and on Android a running service just receives another
     * start.
     */
    protected void startDownloadService(DownloadPosition position,
                                        Cware info) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(info.getDownloadUrl());
        downloadInfo.setCourseId(courseId);
        downloadInfo.setCwareId(cwareId);
        downloadInfo.setPosition(position);
        downloadInfo.setVideoId(info.getVideoId());
        downloadInfo.setSavePath(info.getLocalPath());
        downloadInfo.setStatus(info.getDownloadStatus());
        downloadInfo.setTotalSize(info.getSize());

        DownloadManager.addTask(downloadInfo);
        addDownloading(position);
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    @Override
    public void startDownload(DownloadPosition position, Cware info, int type) {
        // An empty URL from DownloadUrlUtil ends the call silently and leaves info unchanged.
        String path = DownloadUrlUtil.getVideoUrl(info, type, downloadType);
        if (!StringUtils.isEmpty(path)) {
            info.setDownloadUrl(path);
            info.setMediaType(type);
            String fileName = info.getVideoId();
            // A save path is built and a task record added only when none exists, e.g. basePath
            // /sdcard/dl, cwareId c1, videoId v1 gives /sdcard/dl/c1/ followed by toFileName(v1);
            // String.valueOf turns a null basePath into the text "null", which canDownload's empty
            // check guards against.
            if (StringUtils.isEmpty(info.getLocalPath())) {
                String savePath = new StringBuilder(String.valueOf(basePath))
                        .append(File.separator).append(cwareId)
                        .append(File.separator)
                        .append(StringUtils.toFileName(fileName)).toString();
//           记录下载任务, 添加下载记录
                callback.addTask(cwareId, fileName, type, userId, savePath);
                info.setLocalPath(savePath);
            }
            startDownloadService(position, info);
            info.setDownloadStatus(3);
        }
    }

    /**
     * Only when the manager's current task has this cwareId and an equal position does it
     * broadcast command 4 and save the downloaded size; in every case the task is removed and
     * status becomes 4, which onRetry requires.
     */
    public void onPause(DownloadPosition position, Cware info) {
        DownloadInfo downloadInfo = DownloadManager.getCurrentTask();
        if (downloadInfo != null) {
            if (downloadInfo.getCwareId().equals(cwareId)
                    && downloadInfo.getPosition().equals(position)) {
                Intent intent = new Intent();
                intent.putExtra("cmd", 4);
                intent.putExtra("cwareID", cwareId);
                intent.putExtra("index", position);
                intent.setAction("com.obdera.frame.downloadUpdate");
                context.sendBroadcast(intent);
//              更新下载记录
                callback.finishTask(cwareId, info.getVideoId(), info.getDownloadSize());
            }
        }
        DownloadManager.removeTask(cwareId, position);
        removeDownloading(position);
        info.setDownloadStatus(4);
    }

    /**
     * Acts only on status 4; the URL is rebuilt from the media type saved by startDownload, and an
     * empty URL leaves the item paused.
     */
    public void onRetry(DownloadPosition position, Cware info, int type) {
        // 重试之前要更新路径
        if (info.getDownloadStatus() == 4) {
            String path = DownloadUrlUtil
                    .getVideoUrl(info, info.getMediaType(), downloadType);
            if (StringUtils.isEmpty(path)) {
                return;
            }
            info.setDownloadUrl(path);
            // 重新载入的列表只带已下载的路径，暂停的任务取其记录的路径
            if (StringUtils.isEmpty(info.getLocalPath())) {
                info.setLocalPath(callback.getTaskState(cwareId, info.getVideoId()));
            }
//            开始下载
            startDownloadService(position, info);
            info.setDownloadStatus(3);
        }
    }


    /**
     * Returns the stored media flag, 0 if never saved, and marks info to use the video type when
     * the stored type is "1", with "0" as its default.
     */
    public int checkMediaMode(Cware info, String cwareId) {
        int downloadMediaFlag = DownloadPrefs.getInstance()
                .getDownloadMediaCheck();
        if ("1".equals(DownloadPrefs.getInstance().getDownloadVideoType(
                "0"))) {
            info.setUseVideoType(true);
        }
        return downloadMediaFlag;
    }

    /**
     * 有网络、符合仅 WiFi 下载的设置且下载目录可用时才能下载，否则提示原因
     */
    public boolean canDownload() {
        // Checks run in order: network, then the WiFi-only setting, then basePath, so only the
        // first failing reason is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.global_no_internet);
            return false;
        }
        if (DownloadPrefs.getInstance().isDownloadCheck() && !NetworkUtils.isWifiConnected(context)) {
            ToastUtils.showToast(context, R.string.global_please_use_wifi);
            return false;
        }
        if (StringUtils.isEmpty(basePath)) {
            ToastUtils.showToast(context, R.string.download_no_space);
            return false;
        }
        return true;
    }

}
