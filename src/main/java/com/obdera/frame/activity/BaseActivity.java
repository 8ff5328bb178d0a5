/*
 * Base screen for the app: onCreate calls initWindow first, registers the activity in the
 * application's activity stack, loads the shared configuration properties, then runs initConfig,
 * initViews, initData and initListeners in that fixed order. Subclasses supply those hooks plus
 * releaseResources, which onDestroy calls. onResume and onPause forward to the analytics agent and
 * measure how long the screen was shown, adding the seconds to a running total in preferences.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.frame.common.AppPreference;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 页面基类，若与父类不同需重写下边的init*方法
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * 本类的TAG
	 */
	public String tag = "BaseActivity";
	/**
	 * 与界面相关的全局属性
	 */
	public Properties properties;
	/**
	 * 指向本类的指针
	 */
	public BaseActivity self;
	/**
	 * 事件处理handler
	 */
	public Handler handler;
	/**
	 * 页面恢复显示的时间点
	 */
	protected long resumeTimeMillis = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before tag, self and properties are set, so an initWindow override sees only their
		// initial values.
		initWindow();
		tag = getClass().getName();
		self = this;

		BaseApplication app = (BaseApplication) getApplication();
		// The cast requires the application class to be BaseApplication, otherwise creating any
		// screen throws ClassCastException.
		app.getActivityStack().addActivity(self);

		properties = AppConfig.getInstance().getProperties();

		initConfig();
		initViews();
		initData();
		initListeners();
		LogUtil.info(tag, "创建");

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info(tag, "重新显示");
		MobclickAgent.onResume(self);
		resumeTimeMillis = System.currentTimeMillis();

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info(tag, "暂停");
		MobclickAgent.onPause(self);

		// 本次界面显示时间（秒）并进行累加
		long totalMillis = AppPreference.getInstance().getTotalDisplayTime();
		// Depends on onResume having set resumeTimeMillis; if it is still 0 this is the whole
		// epoch time.
		long currentMillis = System.currentTimeMillis() - resumeTimeMillis;
		// Integer division drops the remainder: 2500 ms becomes 2 seconds, so fractions are lost
		// on every pause.
		currentMillis = currentMillis / 1000;
		AppPreference.getInstance().setTotalDisplayTime(totalMillis + currentMillis);
		LogUtil.info(tag, "界面显示时长：" + String.valueOf(currentMillis) + "秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		LogUtil.info(tag, "销毁");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BaseApplication app = (BaseApplication) getApplication();
		// Only the back key removes the activity from the stack; onDestroy does not.
		app.getActivityStack().removeActivity(self);
	}

	/**
	 * 回收资源
	 */
	protected abstract void releaseResources();

	/**
	 * 配置窗口
	 */
	protected abstract void initWindow();

	/**
	 * 初始化页面相关参数
	 */
	protected abstract void initConfig();

	/**
	 * 初始化界面
	 */
	protected abstract void initViews();

	/**
	 * 准备动态数据<br>
	 * 注意耗时操作最好放到子线程中进行
	 */
	protected abstract void initData();

	/**
	 * 声明控件事件
	 */
	protected abstract void initListeners();

	/**
	 * 监听点击事件 <br>
	 * 有多个控件监听时，采用switch (id)进行监听
	 */
	@Override
	public void onClick(View v) {
	}

}
