/*
 * Holds one process-wide download queue in static state, guarded by the class lock. Callers add
 * tasks, the download worker takes them one at a time with nextTask, and it reports each end with
 * finishTask. finishTask clears the current task and tells the listener registered for that
 * courseware id. A task counts as a duplicate when its courseware id and position equal those of
 * the current task or of any waiting one.
 */
package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.base.BaseController;
import com.obdera.frame.cwarepackage.download.callback.DownloadCallback;
import com.obdera.frame.cwarepackage.download.model.DownloadInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全局下载队列：DownloadController 放入任务，DownloadService 依次取出下载
 */
public class DownloadManager {

    /**
     * First-in, first-out: add appends and poll takes from the head.
     */
    private static final LinkedList<DownloadInfo> tasks = new LinkedList<DownloadInfo>();

    private static final Map<String, BaseController.Listener<DownloadPosition>> listeners =
            new HashMap<String, BaseController.Listener<DownloadPosition>>();

    /**
     * Once taken, a task is no longer in tasks, so addTask and getPositions check this field
     * separately; otherwise a running task could be queued again or left out.
     */
    private static DownloadInfo currentTask;

    private static DownloadCallback callback;

    public static synchronized void setCallback(DownloadCallback downloadCallback) {
        callback = downloadCallback;
    }

    public static synchronized DownloadCallback getCallback() {
        return callback;
    }

    /**
     * 每个课件只保留最后注册的监听
     */
    public static synchronized void register(BaseController.Listener<DownloadPosition> listener, String cwareId) {
        // Listeners are never removed here, so an entry stays until a later register for the same
        // id replaces it.
        listeners.put(cwareId, listener);
    }

    /**
     * 同一课件同一位置的任务只排一次
     */
    public static synchronized void addTask(DownloadInfo info) {
        if (isSame(currentTask, info.getCwareId(), info.getPosition())) {
            return;
        }
        for (DownloadInfo task : tasks) {
            if (isSame(task, info.getCwareId(), info.getPosition())) {
                return;
            }
        }
        tasks.add(info);
    }

    public static synchronized DownloadInfo getCurrentTask() {
        return currentTask;
    }

    /**
     * 某课件正在下载和等待下载的位置
     */
    public static synchronized List<DownloadPosition> getPositions(String cwareId) {
        List<DownloadPosition> positions = new ArrayList<DownloadPosition>();
        // The running task's position comes first, followed by waiting tasks in queue order.
        if (currentTask != null && currentTask.getCwareId().equals(cwareId)) {
            positions.add(currentTask.getPosition());
        }
        for (DownloadInfo task : tasks) {
            if (task.getCwareId().equals(cwareId)) {
                positions.add(task.getPosition());
            }
        }
        return positions;
    }

    /**
     * 从等待队列中移除；正在下载的任务由 DownloadService 收到暂停广播后停止
     */
    public static synchronized void removeTask(String cwareId, DownloadPosition position) {
        Iterator<DownloadInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            // Removes every matching waiting entry; the current task is left alone here.
            if (isSame(iterator.next(), cwareId, position)) {
                iterator.remove();
            }
        }
    }

    /**
     * 取出下一个任务作为当前任务，队列空时返回 null
     */
    static synchronized DownloadInfo nextTask() {
        // poll returns null on an empty queue, and that also clears currentTask.
        currentTask = tasks.poll();
        return currentTask;
    }

    /**
     * 当前任务结束（完成、失败或暂停），通知所属课件的监听
     */
    static synchronized void finishTask(DownloadInfo info) {
        // This is a reference comparison, so only the exact current object is cleared and a late
        // finish for an older task leaves a newer one in place. The listener is notified either
        // way.
        if (currentTask == info) {
            currentTask = null;
        }
        BaseController.Listener<DownloadPosition> listener = listeners.get(info.getCwareId());
        if (listener != null) {
            // When the registered listener is a BaseController's, this drops the position from
            // that controller's downloading list.
            listener.onFinish(info.getPosition());
        }
    }

    private static boolean isSame(DownloadInfo task, String cwareId, DownloadPosition position) {
        // A null task never matches; courseware ids compare with String.equals and positions with
        // their own equals.
        return task != null && task.getCwareId().equals(cwareId) && task.getPosition().equals(position);
    }
}
