/*
 * Finds mounted storage roots and the free space under a path.
 */
package com.obdera.lib.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SD 卡 / 存储工具
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Roots of the mounted storages: the external storage first, then SECONDARY_STORAGE ones. */
    public static String[] getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        if (isSdCardAvailable()) {
            // The primary storage counts only when it is mounted.
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // SECONDARY_STORAGE lists roots separated by colons; only readable directories not
            // already listed are kept.
            for (String path : secondary.split(":")) {
                File dir = new File(path);
                if (dir.isDirectory() && dir.canRead() && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

    /** Free space in MB of the storage holding the path (its nearest existing parent). */
    public static long getAvailableSizeMb(String path) {
        File file = new File(path);
        // Walks up to the nearest existing parent, so a download folder not yet created is still
        // measured on its storage.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        // Counts whole megabytes, truncated: 1,572,864 bytes gives 1. A relative path with no
        // existing parent gives 0.
        return file == null ? 0 : file.getUsableSpace() / 1024 / 1024;
    }
}
