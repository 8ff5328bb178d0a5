/*
 * Pairs a TaskCallback, run on a fresh thread, with TaskHandler, which hands the reported result
 * to TaskListener on a looper thread. OrderLoader is the shown callback; each load() starts
 * another thread, so two calls can have requests in flight at once.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 在子线程中执行加载，结果通过 Handler 回到创建它的线程 */
public class TaskLoader {

  TaskHandler handler;
  private TaskListener listener;
  TaskCallback callback;

  public TaskLoader(TaskCallback callback) {
    this.callback = callback;
    // Captures the looper at construction, so results go to the thread that built the loader, or
    // to the main looper if that thread had none.
    Looper looper = Looper.myLooper();
    if (looper != null) {
      handler = new TaskHandler(this, looper);
      return;
    }

    looper = Looper.getMainLooper();
    if (looper != null) {
      handler = new TaskHandler(this, looper);
      return;
    }

    handler = null;
  }

  public void load() {
    new TaskThread(this).start();
  }

  public void setListener(TaskListener listener) {
    this.listener = listener;
  }

  public final class TaskHandler extends Handler {

    private TaskLoader loader;

    public TaskHandler(TaskLoader loader, Looper looper) {
      super(looper);
      this.loader = loader;
    }

    public void sendSuccess(Object obj) {
      // Message.obtain takes a pooled message; what 1 marks success and obj carries the payload
      // unchanged.
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = obj;
      sendMessage(msg);
    }

    public void sendFailure(Object obj) {
      Message msg = Message.obtain();
      msg.what = 0;
      msg.obj = obj;
      sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
        if (listener != null)
          listener.onFailure(msg.obj);
        break;
      case 1:
        if (listener != null)
          listener.onSuccess(msg.obj);
        break;
      }
    }
  }

  public interface TaskListener {

    public void onSuccess(Object object);

    public void onFailure(Object object);

  }

  public interface TaskCallback {
    void onLoaded(TaskHandler handler);
  }

}
