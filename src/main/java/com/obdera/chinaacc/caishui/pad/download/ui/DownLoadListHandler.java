/*
 * Dispatches UI messages for the download list screen on its looper's thread. Code 8 reloads and
 * shows the local list, and 100 refreshes the selection view. Code 101 unchecks the three filter
 * boxes first, then refreshes. Code -100 shows the more popup. The worker threads in this package
 * post 100 and 101 when they finish.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import android.os.Handler;
import android.os.Message;

/**
 * handler消息处理
 */
class DownLoadListHandler extends Handler {

    final DownLoadListActivity activity;

    DownLoadListHandler(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                if (activity.loadLocalList()) {
                    activity.showVideoList();
                }
                break;

            case 100:
                activity.updateSelectionView();
                break;

            case 101:
                activity.checkAll.setChecked(false);
                activity.checkDownloadedOrHadSee.setChecked(false);
                activity.checkDownloaded.setChecked(false);
                activity.updateSelectionView();
                break;

            case -100:
                // Keeps reposting itself every 200 ms until popupView reports a nonzero width. The
                // old popup is dismissed before a new one replaces it, so only one stays on
                // screen.
                if (activity.popupView.getWidth() > 0) {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.popupWindow = activity.showMorePopup();
                } else {
                    // 视图尚未测量完成，稍后重试
                    activity.handler2.sendEmptyMessageDelayed(-100, 200);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }


}
