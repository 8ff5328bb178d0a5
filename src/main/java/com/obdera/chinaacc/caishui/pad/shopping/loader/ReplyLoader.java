/*
 * Runs a ReplyCallback on a new thread for each load() and routes its outcome through ReplyHandler
 * to a looper thread, where ReplyListener is told onOpenedCoursesLoaded or onOpenedCoursesFailed.
 * MyCourseLoader is the shown callback; it only queues a Volley request whose listeners later post
 * to the handler.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Same pattern as the other loaders, with a listener of its own for the courses that an opened
 * order gives.
 */
public class ReplyLoader {

  ReplyHandler handler;
  private ReplyListener listener;
  ReplyCallback callback;

  public ReplyLoader(ReplyCallback callback) {
    this.callback = callback;
    // Results come back on the caller's own looper if it has one, otherwise on the main looper;
    // handler is null only if neither exists.
    Looper looper = Looper.myLooper();
    if (looper != null) {
      handler = new ReplyHandler(this, looper);
      return;
    }

    looper = Looper.getMainLooper();
    if (looper != null) {
      handler = new ReplyHandler(this, looper);
      return;
    }

    handler = null;
  }

  public void setListener(ReplyListener listener) {
    this.listener = listener;
  }

  public void load() {
    new ReplyThread(this).start();
  }

  public final class ReplyHandler extends Handler {
    ReplyLoader loader;

    public ReplyHandler(ReplyLoader loader, Looper looper) {
      super(looper);
      this.loader = loader;
    }

    /**
     * Queues what 1; handleMessage turns it into onOpenedCoursesLoaded on the looper thread.
     */
    public void sendSuccess(Object payload) {
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = payload;
      sendMessage(msg);
    }

    public void sendFailure(Object payload) {
      Message msg = Message.obtain();
      msg.what = 0;
      msg.obj = payload;
      sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
      // listener is the outer loader's field, read at delivery time on the looper thread. Codes
      // other than 0 and 1, and a missing listener, both drop the message silently.
      switch (msg.what) {
      case 0:
        if (listener != null)
          listener.onOpenedCoursesFailed(msg.obj);
        break;
      case 1:
        if (listener != null)
          listener.onOpenedCoursesLoaded(msg.obj);
        break;
      }
    }
  }

  public interface ReplyCallback {
    void onLoaded(ReplyHandler handler);
  }

  public interface ReplyListener {
    public void onOpenedCoursesLoaded(Object object);

    public void onOpenedCoursesFailed(Object object);
  }

}
