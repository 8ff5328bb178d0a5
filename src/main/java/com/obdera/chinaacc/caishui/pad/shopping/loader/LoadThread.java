/*
 * Started anew by each CallbackLoader.load(); calls the callback once with the loader's handler.
 */
package com.obdera.chinaacc.caishui.pad.shopping.loader;

/** 耗时的加载线程 */
class LoadThread extends Thread {

  final CallbackLoader owner;

  LoadThread(CallbackLoader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.callback.onLoaded(owner.handler);
  }
}
