/*
 * Runs a LoadCallback on a new background thread and returns its result through LoadHandler to a
 * looper thread, where the ResultListener hears it. The callback is handed the handler and must
 * call sendSuccess or sendFailure itself, from any thread.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 在子线程中执行加载，结果通过 Handler 回到创建它的线程 */
public class CallbackLoader {

  LoadHandler handler;
  private ResultListener listener;
  LoadCallback callback;

  public CallbackLoader(LoadCallback callback) {
    this.callback = callback;
    // Prefers the constructing thread's looper so that results come back to the caller's thread; a
    // thread without one falls back to the main looper.
    Looper looper = Looper.myLooper();
    if (looper != null) {
      handler = new LoadHandler(this, looper);
      return;
    }

    looper = Looper.getMainLooper();
    if (looper != null) {
      handler = new LoadHandler(this, looper);
      return;
    }

    handler = null;
  }

  public void load() {
    new LoadThread(this).start();
  }

  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  public interface LoadCallback {
    void onLoaded(LoadHandler handler);
  }

  public final class LoadHandler extends Handler {

    private CallbackLoader loader;

    public LoadHandler(CallbackLoader loader, Looper looper) {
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
      // listener is read when the message is handled, not when it was sent, so a listener set
      // after load() still hears the result; if none is set, the result is dropped.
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

  public interface ResultListener {

    public void onSuccess(Object object);

    public void onFailure(Object object);

  }
}
