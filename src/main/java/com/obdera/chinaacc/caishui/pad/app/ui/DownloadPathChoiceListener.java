/*
 * Applies a storage root picked in the download path dialog. It builds a download folder and a
 * no-media folder under that root, taking both names from the activity's properties, and creates
 * them. Only if the download folder then exists and reports free space is the path saved to
 * DownloadPrefs and shown on screen; otherwise a toast reports the failure.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;

/**
 * Setting手动选择默认下载路径(修改默认下载路径)
 *
 */
class DownloadPathChoiceListener implements DialogInterface.OnClickListener {
    final DownloadPathClickListener listener;

    DownloadPathChoiceListener(DownloadPathClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes menuItems, the same array the dialog listed, so the tapped row maps
        // straight to its root path.
        String newPath = listener.activity.menuItems[which];
        String newDataPath = newPath + File.separator + listener.activity.properties.getProperty("downloadpath");
        String newDataNoMediaPath = newPath + File.separator + listener.activity.properties.getProperty("downloadnomediapath");
        FileUtils.makeDirs(newDataPath);
        FileUtils.makeDirs(newDataNoMediaPath);
        // The test checks existence after makeDirs rather than makeDirs's result, so a folder that
        // already existed passes too.
        if (new File(newDataPath).exists()) {// 能创建文件夹
            long totalSize = StorageUtil.getAvailableSizeMb(newDataPath);
            // Zero free megabytes counts as unusable. In that case the saved path and both labels
            // keep their old values.
            if (totalSize > 0) {// 且可用
                listener.activity.defaultDownloadSizeText.setText(totalSize + "M");
                listener.activity.defaultDownloadPathText.setText(newDataPath);
                DownloadPrefs.getInstance().setDownloadPath(newDataPath);
            } else {
                ToastUtils.showText(listener.activity.self, "修改下载路径失败！");
            }
        } else if (DeviceInfoUtil.isAtLeastKitKat()) {
            // When the folder could not be created on KitKat or later, this toast points to the
            // platform's limit on writing to external SD cards instead of giving the generic
            // failure.
            ToastUtils.showText(listener.activity.self, "Android 4.4 限制写入外置SD卡！");
        } else {
            ToastUtils.showText(listener.activity.self, "修改下载路径失败！");
        }
        dialog.dismiss();
    }
}
