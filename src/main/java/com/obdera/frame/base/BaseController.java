/*
 * Base for download controllers that tracks which item keys are downloading or waiting. Subclasses
 * call addDownloading when they start an item, and the shared listener, handed to the download
 * queue, removes the key when that item ends. The list is a synchronized wrapper, so each single
 * add, remove or contains call is atomic.
 */
package com.obdera.frame.base;

import android.content.Context;

import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 按条目控制下载的基类：K 为条目位置，V 为条目数据。记下正在下载的条目
 */
public abstract class BaseController<K, V> {

    /**
     * 下载队列结束一个条目时的通知
     */
    public interface Listener<K> {
        void onFinish(K key);
    }

    protected Context context;

    /**
     * 下载根目录
     */
    protected String basePath = DownloadPathManager.getInstance().getPath();

    private final List<K> downloadingList = Collections.synchronizedList(new LinkedList<K>());

    /**
     * One listener instance per controller, so registering it again always points at the same
     * downloading list.
     */
    private final Listener<K> listener = new Listener<K>() {
        @Override
        public void onFinish(K key) {
            removeDownloading(key);
        }
    };

    protected Listener<K> getListener() {
        return listener;
    }

    protected void addDownloading(K key) {
        // Checked first so a key is listed only once, even if startDownload runs twice for it.
        if (!downloadingList.contains(key)) {
            downloadingList.add(key);
        }
    }

    protected void removeDownloading(K key) {
        downloadingList.remove(key);
    }

    /**
     * 正在下载或等待下载的条目
     */
    public List<K> getDownloadingList() {
        return downloadingList;
    }

    /**
     * 开始下载一个条目
     */
    public abstract void startDownload(K key, V info, int type);
}
