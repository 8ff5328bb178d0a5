/*
 * Runs on a worker thread to reset every finished courseware in the activity's item list. It
 * pauses an item that is still in the downloading list, clears stored download data when the
 * status is 1 or 4, and zeroes the item's download fields. Afterwards it clears the selection
 * count and posts message 101, so the handler unchecks the filter boxes and refreshes the
 * selection view. Then it closes the progress dialog and lowers the deleting flag.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

/**
 * 清除下载记录
 */
class ClearDownloadsThread extends Thread {

    final DownLoadListActivity activity;
    private final ProgressDialog progressDialog;

    ClearDownloadsThread(DownLoadListActivity activity, ProgressDialog progressDialog) {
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
                if (cw.getFinished()) {
                    if (activity.downloadController.getDownloadingList().contains(dp)) {
                        activity.downloadController.onPause(dp, cw);
                    }
                    if (cw.getDownloadStatus() == 1
                            || cw.getDownloadStatus() == 4) {
                        activity.downloadController.clearDownload(cw);
                    }
                    cw.setDownloadStatus(0);
                    cw.setDownloadSize(0);
                    cw.setSize(0);
                    cw.setLocalPath("");
                    cw.setFinished(false);
                    cw.setSelected(false);
                }
            }
            index++;
        }
        activity.selectedCount = 0;
        activity.handler2.sendEmptyMessage(101);
        progressDialog.cancel();
        activity.deleting = false; //清除标识改为false
    }
}
