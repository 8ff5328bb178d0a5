/*
 * Worker thread behind download-all. For each courseware not already in the downloading list, it
 * starts items with status 0 that pass the permission check and retries items with status 4. It
 * then posts 101, closes the progress dialog and lowers batchDownloading. Message 101 unchecks the
 * filter boxes before the selection view refreshes.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

/**
 * 全部下载
 */
class StartDownloadThread extends Thread {

    final DownLoadListActivity activity;
    private final ProgressDialog progressDialog;

    StartDownloadThread(DownLoadListActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        // index advances for every entry, including nulls and non-courseware items, so each
        // DownloadPosition matches the entry's place in items.
        int index = 0;
        for (Object dl : activity.items) {
            if (dl != null && dl instanceof PlayableCware) {
                PlayableCware cw = (PlayableCware) dl;
                DownloadPosition dp = new DownloadPosition(index);
                if (!activity.downloadController.getDownloadingList().contains(dp)) {
                    String mode = "1";
                    int playMode = activity.downloadController.checkMediaMode(cw, mode);
                    int status = cw.getDownloadStatus();
                    if (status == 0) {
                        // For bought courses, the stored download flag for this course and user
                        // must be 1; it is re-read for each item and left in purchaseState.
                        // Otherwise an item starts only when its wareDesc is "1". Items that fail
                        // the check keep status 0.
                        if (PageExtra.isBuy()) {
                            activity.purchaseState = activity.courseDataManager
                                    .getDownloadOpen(activity.courseId,
                                            PageExtra.getUid());
                            if (activity.purchaseState == 1) {
                                activity.downloadController.startDownload(dp, cw, playMode);
                            }
                        } else {
                            String wareDesc = cw.getWareDesc();
                            if (wareDesc.equals("1")) {
                                activity.downloadController.startDownload(dp, cw, playMode);
                            }
                        }
                    } else if (status == 4) {
                        activity.downloadController.onRetry(dp, cw, playMode);
                    }
                }
            }
            index++;
        }
        activity.handler2.sendEmptyMessage(101);
        progressDialog.cancel();
        activity.batchDownloading = false; //全部下载结束，置为false
    }
}
