/*
 * Starts a DispatchCallback on its own thread for each load() call and brings whatever it reports
 * back to a looper thread via DispatchHandler, where DispatchListener gets onSuccess or onFailure.
 * SubjectCourseLoader is one such callback: it only queues a Volley request, and its listeners
 * post to the handler later.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 在子线程中执行加载，结果通过 Handler 回到创建它的线程 */
public class DispatchLoader {

  DispatchHandler handler;
  private DispatchListener listener;
  DispatchCallback callback;

  public DispatchLoader(DispatchCallback callback) {
    this.callback = callback;
    // Uses the current thread's looper when it has one, else the main looper; handler stays null
    // only when both are missing.
    Looper looper = Looper.myLooper();
    if (looper != null) {
      handler = new DispatchHandler(this, looper);
      return;
    }

    looper = Looper.getMainLooper();
    if (looper != null) {
      handler = new DispatchHandler(this, looper);
      return;
    }

    handler = null;
  }

  public void load() {
    new DispatchThread(this).start();
  }

  public void setListener(DispatchListener listener) {
    this.listener = listener;
  }

  public interface DispatchListener {
    public void onSuccess(Object object);

    public void onFailure(Object object);
  }

  public interface DispatchCallback {
    void onLoaded(DispatchHandler handler);
  }

  public final class DispatchHandler extends Handler {

    private DispatchLoader loader;

    public DispatchHandler(DispatchLoader loader, Looper looper) {
      super(looper);
      this.loader = loader;
    }

    public void sendSuccess(Object obj) {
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
      // what 1 is success and 0 is failure; any other code is ignored, and with no listener set
      // the message is discarded.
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
}
