/*
 * Splash screen built on BaseActivity: its initConfig, run from onCreate, tells the application a
 * launch happened, saves a device-id and time record, starts AppService, then posts a
 * SplashTimeoutTask that calls startMainActivity after splashDelayMillis. Back is disabled while
 * it shows. Subclasses implement startMainActivity and the remaining init hooks, and may hand slow
 * work to executeInBackground, which runs it on a new thread.
 */
package com.obdera.frame.activity;

import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.obdera.frame.app.AppService;
import com.obdera.frame.common.AppPreference;
import com.obdera.frame.task.CenterLoadCallback;
import com.obdera.frame.task.TaskRunnable;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;

import java.util.Date;

/**
 * 展示启动图片的页面<br>
 * 若与父类不同需重写下边的init类方法
 */
public abstract class BaseSplashActivity extends BaseActivity {
	/**
	 * 启动图片延时--毫秒
	 */
	public static int splashDelayMillis = 1500;

	/**
	 * 记下本次启动信息，开启Service并延时跳转主界面
	 */
	@Override
	protected void initConfig() {
		BaseApplication baseApplication = (BaseApplication) self.getApplication();
		baseApplication.onLaunch();
		// 记录本次启动的设备标识与时间
		createLaunchedFile();
		// 开启应用所需的Service
		startAppService();
		// 延期跳转主界面
		scheduleMainStart();
	}

	/**
	 * 开启应用所需的Service
	 */
	private void startAppService() {
		Intent intent = new Intent(self, AppService.class);
		self.startService(intent);
	}

	/**
	 * 延迟跳转至主页面--由参数决定延时时间
	 * 
	 * @see #startMainActivity()
	 */
	private void scheduleMainStart() {
		// Keeps a handler already set by a subclass, for example in initWindow, which runs
		// earlier; a new Handler binds to the current thread's looper, the main thread here.
		if (handler == null)
			handler = new Handler();
		SplashTimeoutTask mainStartTask = new SplashTimeoutTask(this);
		// 延时结束后跳转至主界面
		handler.postDelayed(mainStartTask, splashDelayMillis);
	}

	/**
	 * 覆盖启动界面，禁用返回键
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void releaseResources() {
	}

	/**
	 * 等待splashDelayMillis毫秒钟以后继续执行其他操作
	 * 
	 * @see #splashDelayMillis
	 */
	protected abstract void startMainActivity();

	/**
	 * 在新线程中执行传入的任务
	 * 
	 * @param e
	 *            传入处理的类
	 */
	public void executeInBackground(CenterLoadCallback e) {
		// A null callback is ignored and no thread is started.
		if (e == null) {
			return;
		}
		TaskRunnable worker = new TaskRunnable(e);
		new Thread(worker).start();
	}

	/**
	 * 用于记录用户统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * 用于记录用户统计
	 */
	@Override
	protected void onPause() {
		// JPush is paused before the base pause, mirroring onResume where it resumes after the
		// base call.
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * 保存本次启动的设备标识与时间
	 */
	private void createLaunchedFile() {
		String deviceId = DeviceInfoUtil.getDeviceId(self);
		String nowTime = DateUtil.formatDate(new Date());
		// Record format is the device id, a '#', then the formatted date, e.g. "id123#date".
		String value = deviceId + "#" + nowTime;
		AppPreference.getInstance().setLaunchRecord(value);
	}

}
