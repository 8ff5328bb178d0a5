/*
 * Copies a URL's bytes to a file on one shared background thread, so downloads run in the order
 * they were queued and never overlap.
 */
package com.obdera.lib.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images to local files, one at a time in the background.
 */
public final class ImageDownloader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ImageDownloader() {
    }

    /** Queues the download of url to the file path; a file already there is kept. */
    public static void download(final String url, final String path) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                File file = new File(path);
                // An existing file counts as done, so a second request for the same path does
                // nothing.
                if (file.exists()) {
                    return;
                }
                // FileOutputStream cannot create missing parent directories.
                file.getParentFile().mkdirs();
                // Bytes go to path.tmp first and reach path only through the rename, so a cut-off
                // download is not left at path to be taken as complete.
                File temp = new File(path + ".tmp");
                try {
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    temp.renameTo(file);
                } catch (Exception e) {
                    // Drops the partial temp file; the error is only printed, and nothing tells
                    // the caller.
                    temp.delete();
                    e.printStackTrace();
                }
            }
        });
    }
}
