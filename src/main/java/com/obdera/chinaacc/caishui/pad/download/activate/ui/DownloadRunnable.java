/*
 * Worker-thread step that replaces any earlier copy of the current course. It deletes the old
 * directory and record, unpacks the package into a temporary folder with the device id, and on
 * success registers the files and counts the package. It sets status 1 or 11 and posts message 10
 * so the main thread refreshes the list and continues with importNext.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;
import com.obdera.frame.cwarepackage.local.CwareUnzipper;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.StringUtils;

import java.io.File;
import java.util.Properties;

class DownloadRunnable implements Runnable {

	final ActivationActivity activity;

	DownloadRunnable(ActivationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Target directory is storagePath, then the cware id, then the normalized video code.
		String courseDir = activity.storagePath + File.separator + activity.currentCourse.getCwareId()
				+ File.separator + StringUtils.normalize(activity.currentCourse.getVideoCode());
       /*** 删除已有的课程目录及其课程记录 ***/
		activity.deleteAndRecord(courseDir);
		Properties props = AppConfig.getInstance().getProperties();
		String temp = Environment.getExternalStorageDirectory().getPath()+File.separator+props.getProperty("downloadpath");
		// The unpack folder is the manager's path for the external downloadpath directory,
		// followed by the cware id.
		String tmpFolder = DownloadPathManager.getInstance().getPath(temp)+File.separator+activity.currentCourse.getCwareId();
		boolean success = CwareUnzipper.unzip(activity.currentCourse, tmpFolder ,activity.currentFilePath,
				DeviceInfoUtil.getDeviceId(activity.self));
		if (success) {
			activity.registerCourseFile(courseDir);
			activity.completedCount += 1;
			activity.currentItem.setStatus(1);
			// The status is set here on the worker thread; the list is redrawn only when the
			// handler processes message 10.
			activity.handler.sendEmptyMessage(10);
		} else {
			activity.currentItem.setStatus(11);
			activity.handler.sendEmptyMessage(10);
		}
	}
}
