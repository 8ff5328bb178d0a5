/*
 * Worker thread that retries each courseware in the activity's items whose status is 4 and that is
 * not already in the downloading list. The retry uses the media mode that checkMediaMode picks for
 * mode "1". When the walk ends it posts 100 to refresh the selection view, closes the progress
 * dialog and lowers batchDownloading.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

/**
 * 开始等待下载中的任务
 */
class PendingDownloadThread extends Thread {
    final DownLoadListActivity activity;
    private final ProgressDialog progressDialog;

    PendingDownloadThread(DownLoadListActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }


    public void run() {
        // index counts every entry, including nulls and non-courseware items, so DownloadPosition
        // matches the item's place in the list.
        int index = 0;
        for (Object dl : activity.items) {
            if (dl != null && dl instanceof PlayableCware) {
                PlayableCware cw = (PlayableCware) dl;
                DownloadPosition dp = new DownloadPosition(index);
                if (!activity.downloadController.getDownloadingList().contains(dp)) {
                    String mode = "1";
                    int playMode = activity.downloadController.checkMediaMode(cw, mode);
                    int status = cw.getDownloadStatus();
                    if (status == 4) {
                        activity.downloadController.onRetry(dp, cw, playMode);
                    }
                }
            }
            index++;
        }
        activity.handler2.sendEmptyMessage(100);
        progressDialog.cancel();
        activity.batchDownloading = false; //全部下载结束，置为false
    }
}
