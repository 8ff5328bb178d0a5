/*
 * Initializes the Vitamio framework on a separate thread when it is not already initialized, then
 * drops the context reference.
 */
package com.obdera.chinaacc.caishui.pad.app.background;

import android.content.Context;

import io.vov.vitamio.Vitamio;

/**
 * 
 * @description 后台线程(initialize进行初始化Vitamio框架)
 * 
 */
public class VitamioInitThread extends Thread {
	private Context context;
	public VitamioInitThread(Context context){
		this.context = context;
	}
	@Override
	public void run() {
		super.run();
		if (!Vitamio.isInitialized(context))
			Vitamio.initialize(context);
		context = null;
	}
}
