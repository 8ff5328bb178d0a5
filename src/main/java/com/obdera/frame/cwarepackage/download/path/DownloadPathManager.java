/*
 * Resolves the download root: the directory saved in DownloadPrefs, or else a default under
 * external storage built from the downloadpath property. The path is returned only if it can hold
 * data.
 */
package com.obdera.frame.cwarepackage.download.path;

import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;

import java.io.File;

/**
 * 下载根目录：设置中选定的目录，未选定时为存储卡上配置的 downloadpath
 */
public class DownloadPathManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DownloadPathManager instance;

    public static synchronized DownloadPathManager getInstance() {
        if (instance == null) {
            instance = new DownloadPathManager();
        }
        return instance;
    }

    /**
     * @return 默认目录下的下载根目录，没有可用空间时为空串
     */
    public String getPath() {
        return getPath(Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConfig.getInstance().getProperties().getProperty("downloadpath"));
    }

    /**
     * @param defaultPath 未选定目录时使用的目录
     * @return 下载根目录，不能创建或没有可用空间时为空串
     */
    public String getPath(String defaultPath) {
        String path = DownloadPrefs.getInstance().getDownloadPath(defaultPath);
        File dir = new File(path);
        dir.mkdirs();
        // getUsableSpace returns 0 for a path that does not exist, so a directory that mkdirs
        // could not create also yields the empty string.
        return dir.getUsableSpace() > 0 ? path : "";
    }
}
