/*
 * Application base that, on creation, stores itself and the application Context in static fields,
 * then runs the subclass hooks for config and then directories. It lazily creates one Volley
 * request queue shared by the app and tags every request, so pending requests can be cancelled
 * together. It also keeps a stack of open activities. initApplication is not called from onCreate
 * here, so the image loader is set up only when something invokes it.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Stack;

/**
 * 应用程序基类：保存全局Context、Volley请求队列和页面栈
 */
public abstract class BaseApplication extends Application {

	public static final String TAG = "BaseApplication";

	/**
	 * 全局Context，onCreate后可用
	 */
	public static Context appContext;

	private static BaseApplication instance;

	private RequestQueue requestQueue;

	private final ActivityStack activityStack = new ActivityStack();

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 保存实例，读取配置并创建应用目录
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appContext are set before initConfig and initDirectories run, so those
		// hooks can use getInstance and appContext.
		instance = this;
		appContext = getApplicationContext();
		initConfig();
		initDirectories();
	}

	/**
	 * 读取应用配置
	 */
	protected abstract void initConfig();

	/**
	 * 创建应用所需的目录
	 */
	protected abstract void initDirectories();

	/**
	 * 初始化请求队列与图片加载器
	 */
	protected void initApplication() {
		// Calling getRequestQueue here creates the queue up front instead of on the first request.
		getRequestQueue();
		// The isInited check keeps a repeated call from initialising the global ImageLoader a
		// second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		}
	}

	/**
	 * 每次从启动页面进入应用时调用，子类可重写
	 */
	public void onLaunch() {
	}

	public RequestQueue getRequestQueue() {
		// Created on first use from appContext, which is only set once onCreate has run.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(appContext);
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// A null or empty tag falls back to TAG, so every request has a tag;
		// cancelPendingRequests(TAG) cancels everything that was added without a tag of its own.
		request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(request);
	}

	public <T> void addToRequestQueue(Request<T> request) {
		addToRequestQueue(request, TAG);
	}

	/**
	 * 取消该标签下尚未完成的请求
	 */
	public void cancelPendingRequests(Object tag) {
		// If no request was ever queued, there is nothing to cancel, and the queue is not created
		// just for this call.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	/**
	 * 已打开的页面
	 */
	public static class ActivityStack {

		/**
		 * Activities are pushed when opened; removeActivity removes by equality from anywhere in
		 * the stack, not only from the top.
		 */
		private final Stack<Activity> activities = new Stack<Activity>();

		public void addActivity(Activity activity) {
			activities.push(activity);
		}

		public void removeActivity(Activity activity) {
			activities.remove(activity);
		}
	}
}
