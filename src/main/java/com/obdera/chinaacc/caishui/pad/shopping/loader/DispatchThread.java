/*
 * Runs the owner's callback once on this thread, passing the owner's handler for posting results.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

/** 耗时的加载线程 */
class DispatchThread extends Thread {

  final DispatchLoader owner;

  DispatchThread(DispatchLoader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.callback.onLoaded(owner.handler);
  }
}
