/*
 * Wraps java.io.File for directory creation, recursive deletion, free-space checks and suffix
 * filters. A single delete that fails is not reported.
 */
package com.obdera.lib.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the directory with its parents; true when it exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // mkdirs returns false for a directory that already exists, so isDirectory is checked
        // first.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    /** Deletes everything inside the directory and keeps the directory. */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a directory must be empty for delete to succeed.
        file.delete();
    }

    /** At least 1 MB free where the path lies. */
    public static boolean hasFreeSpace(String path) {
        // Sizes are counted in whole megabytes, so less than 1 MB free rounds to 0 and gives
        // false.
        return StorageUtil.getAvailableSizeMb(path) > 0;
    }

    /** Accepts file names ending with the suffix, case ignored (e.g. ".zip"). */
    public static FilenameFilter getSuffixFilter(final String suffix) {
        return new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Example: with ".zip", the name "A.ZIP" is accepted.
                return name.toLowerCase().endsWith(suffix.toLowerCase());
            }
        };
    }
}
