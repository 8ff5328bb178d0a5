/*
 * Singleton view over the preferences inherited from AppConfig for download settings: save path,
 * WiFi-only check, video type and media flag. Writes use commit, which stores synchronously.
 */
package com.obdera.frame.cwarepackage.download.model;

import android.content.SharedPreferences;

import com.obdera.frame.task.AppConfig;

/**
 * 下载的配置
 */
public class DownloadPrefs extends AppConfig {

    protected static DownloadPrefs instance;

    /**
     * Created on the first call and reused after that.
     */
    public static DownloadPrefs getInstance() {
        if (instance == null) {
            instance = new DownloadPrefs();
        }
        return instance;
    }

    /**
     * 得到视频的下载路径
     */
    public String getDownloadPath(String defaultPath) {
        return preferences.getString("downloadpath", defaultPath);
    }

    /**
     * 设置视频的下载路径
     */
    public void setDownloadPath(String downloadpath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("downloadpath", downloadpath);
        editor.commit();
    }


    /**
     * 是否下载时要check
     */
    public boolean isDownloadCheck() {
        // Defaults to true, so canDownload requires WiFi unless false has been stored.
        return preferences.getBoolean("downloadcheck", true);
    }


    /**
     * 下载视频的类型
     */
    public String getDownloadVideoType(String defaultType) {
        // checkMediaMode passes "0" as the default and compares the result with "1".
        return preferences.getString("download_video_type", defaultType);
    }


    /**
     * Returns 0 when no value has been stored.
     */
    public int getDownloadMediaCheck() {
        return preferences.getInt("downloadmediacheck", 0);
    }

    public void setDownloadMediaCheck(int downloadmediacheck) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("downloadmediacheck", downloadmediacheck);
        editor.commit();
    }

}
