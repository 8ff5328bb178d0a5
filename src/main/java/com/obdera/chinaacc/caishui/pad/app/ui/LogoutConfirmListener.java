/*
 * Runs when the logout dialog is confirmed. It clears the session values in PageExtra, stops
 * DownloadService, broadcasts the Logout action, opens the major activity and finishes the
 * settings screen.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.cwarepackage.download.DownloadService;

class LogoutConfirmListener implements
        DialogInterface.OnClickListener {

    // 需要调用Activity的引用
    private final SettingActivity activity;

    LogoutConfirmListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The session values are reset first, so PageExtra already reads as logged out by the time
        // the broadcast is sent.
        PageExtra.setUid("");
        PageExtra.setSubjectId("");
        PageExtra.setSid("");
        PageExtra.setLogin(false);
        Intent intent = new Intent(activity.self, DownloadService.class);
        activity.self.stopService(intent);
        activity.sendBroadcast(new Intent("com.obdera.chinaacc.caishui.pad.Logout"));
        activity.openMajorActivity();
        activity.self.finish();

    }

}
