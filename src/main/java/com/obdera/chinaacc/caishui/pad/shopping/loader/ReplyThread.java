/*
 * Calls the owner's callback once with its handler; with no callback set, the thread ends and
 * nothing is sent.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

/** 耗时的加载线程 */
class ReplyThread extends Thread {

  final ReplyLoader owner;

  ReplyThread(ReplyLoader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.callback != null)
      owner.callback.onLoaded(owner.handler);
  }
}
