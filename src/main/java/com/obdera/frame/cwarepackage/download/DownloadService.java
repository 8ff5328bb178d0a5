/*
 * Runs queued downloads one at a time on a single background thread. Each start command submits a
 * loop that pulls DownloadManager.nextTask until it returns null or the service is destroyed, then
 * stops itself with that start id. download streams the URL into the task's save directory,
 * resuming from an existing partial file with an HTTP Range header, and reports through broadcasts
 * on ACTION and through the DownloadManager callback. The receiver and the download loop share the
 * volatile stopping and destroyed fields, which the loop checks before it writes each buffer.
 * Every task, whatever its outcome, ends with DownloadManager.finishTask.
 */
package com.obdera.frame.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.frame.cwarepackage.download.callback.DownloadCallback;
import com.obdera.frame.cwarepackage.download.model.DownloadInfo;
import com.obdera.frame.cwarepackage.local.CwareUnzipper;
import com.obdera.frame.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 依次下载 DownloadManager 队列中的任务到其保存目录，并广播 com.obdera.frame.downloadUpdate：
 * cmd 5 进度（downloadSize、size、percent），6 已暂停，7 解压失败，8 完成，-1 失败。
 * 收到 cmd 4 广播时停止对应的当前任务。压缩包下载后解压到保存目录，其他文件存为 videofile.mp4
 */
public class DownloadService extends Service {
    public static final String ACTION = "com.obdera.frame.downloadUpdate";
    private static final String TAG = "DownloadService";

    /**
     * A single thread keeps tasks strictly sequential: loops from several start commands queue
     * behind each other, and a later loop that finds the queue already drained stops at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by the receiver on the main thread and read by the download thread, so volatile makes
     * the new value visible to the running loop. It is compared by reference with the task being
     * downloaded, so only that exact DownloadInfo object stops.
     */
    private volatile DownloadInfo stopping;
    /**
     * Set in onDestroy so that the running loop pauses the current download and takes no further
     * task.
     */
    private volatile boolean destroyed;

    /**
     * Listens on the service's own ACTION, so it also receives the progress broadcasts this
     * service sends. Only cmd 4 whose cware id and position (index) both match the current task
     * marks that task for stopping. The default of -1 keeps intents without a cmd out.
     */
    private final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadInfo current = DownloadManager.getCurrentTask();
            if (intent.getIntExtra("cmd", -1) == 4 && current != null
                    && current.getCwareId().equals(intent.getStringExtra("cwareID"))
                    && current.getPosition().equals(intent.getSerializableExtra("index"))) {
                stopping = current;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within the app.
        registerReceiver(pauseReceiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info;
                while (!destroyed && (info = DownloadManager.nextTask()) != null) {
                    download(info);
                }
                // stopSelf with startId stops nothing if a newer start command has arrived since,
                // so a later request keeps the service alive.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set before shutdown so that the loop in the executor sees it on its next read and stops.
        destroyed = true;
        unregisterReceiver(pauseReceiver);
        // shutdown does not interrupt the running task; the destroyed flag is what ends it.
        executor.shutdown();
        super.onDestroy();
    }

    private void download(DownloadInfo info) {
        DownloadCallback callback = DownloadManager.getCallback();
        String url = info.getUrl();
        // The query string is cut off before the extension is checked, e.g. a.ZIP?t=1 becomes
        // a.zip and counts as an archive.
        boolean zip = url.split("\\?")[0].toLowerCase().endsWith(".zip");
        File dir = new File(info.getSavePath());
        File file = new File(dir, zip ? "download.zip" : "videofile.mp4");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            // Bytes already on disk from an interrupted attempt become the resume offset.
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            // Any success code other than 206 means the server sent the whole file, so the offset
            // is reset and the file is overwritten rather than appended to.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            // Total size is the offset plus the remaining length; e.g. 3,000,000 bytes on disk and
            // a 206 response carrying 7,000,000 bytes give 10,000,000.
            int size = (int) (done + conn.getContentLength());
            if (callback != null) {
                callback.updateProgress(info.getCwareId(), info.getVideoId(), size);
            }
            InputStream in = conn.getInputStream();
            // Appends only when resuming, so a full response replaces any stale partial file.
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked before each buffer is written, so the bytes just read are discarded
                    // and the file holds exactly done bytes, which is the offset the next attempt
                    // resumes from.
                    if (stopping == info || destroyed) {
                        broadcast(info, 6, (int) done, size);
                        return;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    // Progress broadcasts are throttled to at most one per 500 ms.
                    if (System.currentTimeMillis() - lastNotify > 500) {
                        lastNotify = System.currentTimeMillis();
                        broadcast(info, 5, (int) done, size);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (zip) {
                // If unzipping fails, the archive is kept and the completion callback is not
                // called.
                if (!CwareUnzipper.unzip(file.getPath(), dir.getPath())) {
                    broadcast(info, 7, (int) done, size);
                    return;
                }
                // The archive is deleted only after a successful unzip.
                file.delete();
                // 包中的文件用课件（courseId 为课件标识）的 key 加密，播放器按"课件id+视频id"读取
                AppConfig config = AppConfig.getInstance();
                config.saveCwareKey(info.getCwareId() + info.getVideoId(), config.getPersonalKey(info.getCourseId()));
            }
            if (callback != null) {
                callback.cancelTask(info.getCwareId(), info.getVideoId());
            }
            // Completion reports both downloadSize and size as done, so percent comes out at
            // exactly 100.
            broadcast(info, 8, (int) done, (int) done);
        } catch (IOException e) {
            LogUtil.error(TAG, "下载失败：" + url + " " + e);
            broadcast(info, -1, 0, 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every path, including the pause and unzip-failure returns, so the manager
            // always learns that the task has ended.
            DownloadManager.finishTask(info);
        }
    }

    private void broadcast(DownloadInfo info, int cmd, int downloadSize, int size) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("cmd", cmd);
        intent.putExtra("cwareID", info.getCwareId());
        intent.putExtra("index", info.getPosition());
        intent.putExtra("downloadSize", downloadSize);
        intent.putExtra("size", size);
        // The multiplication is done in long to avoid int overflow: for 30,000,000 of 60,000,000
        // bytes, 30,000,000×100 would exceed the int range, while the long product gives 50. A
        // size of 0 yields 0 instead of dividing by zero.
        intent.putExtra("percent", size > 0 ? (int) (downloadSize * 100L / size) : 0);
        sendBroadcast(intent);
    }
}
