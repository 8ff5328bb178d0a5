/*
 * Decides whether an import folder on external storage holds at least one .zip courseware package.
 * It first checks that the storage is usable, and can show a toast when no package is found.
 */
package com.obdera.frame.cwarepackage.activate;

import android.app.Activity;
import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.util.SdcardChecker;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;

/**
 * 检查导入目录中是否有待导入激活的课件包
 */
public class ActivationHelper {

    /**
     * @param showTip 没有课件包时是否提示
     */
    public static boolean needsActivation(Activity activity, boolean showTip) {
        if (!SdcardChecker.check(activity, showTip)) {
            // When the storage check fails, this returns false without the no-package toast;
            // SdcardChecker gets showTip to decide on its own message.
            return false;
        }
        // The folder path joins the external storage root with the zippath property, and the
        // pad-level AppConfig then maps it to the import path that is listed.
        String zipPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConfig.getInstance().getProperties().getProperty("zippath");
        File[] zips = new File(com.obdera.chinaacc.caishui.pad.app.config.AppConfig.getInstance()
                .getImportPath(zipPath)).listFiles();
        // listFiles returns null when the directory is missing or unreadable, and that is treated
        // like an empty folder.
        if (zips != null) {
            for (File zip : zips) {
                // Matching uses the lowercase .zip suffix only, so a file named PACK.ZIP is not
                // counted.
                if (zip.getName().endsWith(".zip")) {
                    return true;
                }
            }
        }
        if (showTip) {
            ToastUtils.showToast(activity, R.string.course_no_zip);
        }
        return false;
    }
}
