package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.base.BaseController;
import com.obdera.frame.cwarepackage.RefreshCallback;
import com.obdera.frame.cwarepackage.download.callback.DownloadCallback;
import com.obdera.frame.cwarepackage.download.model.DownloadInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.StringUtils;

import java.io.File;

/**
 * Drives the download entries of one courseware. Each entry is keyed by a DownloadPosition and is
 * set to state 3 while downloading and state 4 when paused.
 */
public class DownloadController extends BaseController<DownloadPosition, RefreshCallback> {

    private String userId;

    private String courseId;

    private String cwareId;

    private String videoUrl;

    private String downloadType;

    /**
     * 回调
     */
    private DownloadCallback callback;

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
        // Hands the callback and this controller's listener to the static DownloadManager, with
        // the listener registered under cwareId.
        DownloadManager.setCallback(callback);
        DownloadManager.register(this.getListener(), cwareId);
    }

    /**
     * 删除已存在的文件, 更新任务路径并重置状态
     */
    public void onComplete(RefreshCallback info) {
        // A null info is ignored. Otherwise any old file is deleted before the task path is
        // updated, and the entry goes back to state 0.
        if (info != null) {
            String path = info.getSavePath();
            if (StringUtils.isNotEmpty(path)) {
                FileUtils.delete(path);// 如果已经存在则删除
            }
            callback.updateTaskPath(cwareId, info.getVideoId());
            info.setDownloadState(0);
        }
    }

    protected void startDownloadService(DownloadPosition position,
                                        RefreshCallback info) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(videoUrl);
        downloadInfo.setFileName(courseId);
        downloadInfo.setCwareId(cwareId);
        downloadInfo.setPosition(position);
        downloadInfo.setStatus(info.getDownloadType());
        downloadInfo.setSavePath(info.getVideoId());
        downloadInfo.setStatus(info.getStatus());
        downloadInfo.setTotalSize(info.getTotalSize());

        // The task is queued and marked as downloading before DownloadService starts. The Intent
        // carries no extras, so the service only sees what DownloadManager holds.
        DownloadManager.addTask(downloadInfo);
        addDownloading(position);
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    @Override
    public void onError(DownloadPosition position, RefreshCallback info, int type) {
        String path = DownloadPathHelper.resolvePath(info, type, downloadType);
        // An empty resolved path leaves info untouched and starts nothing.
        if (!StringUtils.isEmpty(path)) {
            info.setDownloadUrl(path);
            info.setDownloadType(type);
            String fileName = info.getVideoId();
            // The save path is built and recorded only when none exists yet. For example, basePath
            // "/sd/dl" and cwareId "c1" give "/sd/dl/c1/" followed by the video id passed through
            // toFileName.
            if (StringUtils.isEmpty(info.getSavePath())) {
                String savePath = new StringBuilder(String.valueOf(basePath))
                        .append(File.separator).append(cwareId)
                        .append(File.separator)
                        .append(StringUtils.toFileName(fileName)).toString();
//           记录下载任务, 添加下载记录
                callback.addTask(cwareId, fileName, type, userId, savePath);
                info.setSavePath(savePath);
            }
            startDownloadService(position, info);
            // State 3 is set only after the service has been asked to start.
            info.setDownloadState(3);
        }
    }

    /**
     * Sends the cmd 4 broadcast only if this position is the task currently running. The task is
     * always removed and the entry set to state 4.
     */
    public void onPause(DownloadPosition position, RefreshCallback info) {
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
                callback.finishTask(cwareId, info.getVideoId(), info.getVideoType());
            }
        }
        DownloadManager.removeTask(cwareId, position);
        removeDownloading(position);
        info.setDownloadState(4);
    }

    public void onRetry(DownloadPosition position, RefreshCallback info, int type) {
        // 重试之前要更新路径
        if (info.getDownloadState() == 4) {
            String path = DownloadPathHelper
                    .resolvePath(info, info.getDownloadType(), downloadType);
            if (StringUtils.isEmpty(path)) {
                return;
            }
            info.setDownloadUrl(path);
//            开始下载
            startDownloadService(position, info);
        }
        // Entries that were not paused are marked 3 without starting anything.
        info.setDownloadState(3);
    }


    /**
     * Returns the stored media-check flag, which is 0 when unset. The video-type flag is turned on
     * only when the stored value is "1".
     */
    public int checkMediaMode(RefreshCallback info, String cwareId) {
        int downloadMediaFlag = DownloadPrefs.getInstance()
                .getDownloadMediaCheck();
        if ("1".equals(DownloadPrefs.getInstance().getDownloadVideoType(
                cwareId))) {
            info.setUseVideoType(true);
        }
        return downloadMediaFlag;
    }

}
