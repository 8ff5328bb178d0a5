/*
 * Worker thread that pauses each courseware with a status above 1 that is currently in the
 * downloading list. It then posts 100 so the handler refreshes the selection view, and closes the
 * progress dialog. Entries with status 0 or 1, or not in the downloading list, are left untouched.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

/**
 * 删除任务
 */
class RemoveDownloadsThread extends Thread {

    final DownLoadListActivity activity;
    private final ProgressDialog progressDialog;

    RemoveDownloadsThread(DownLoadListActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        int index = 0;
        for (Object dl : activity.items) {
            if (dl != null && dl instanceof PlayableCware) {
                PlayableCware cw = (PlayableCware) dl;
                DownloadPosition dp = new DownloadPosition(index);
                if (cw.getDownloadStatus() > 1) {
                    if (activity.downloadController.getDownloadingList().contains(dp)) {
                        activity.downloadController.onPause(dp, cw);
                    }
                }
            }
            index++;
        }
        activity.handler2.sendEmptyMessage(100);
        progressDialog.cancel();

    }
}
