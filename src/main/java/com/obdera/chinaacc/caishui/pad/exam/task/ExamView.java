/*
 * Shows questions in a WebView that loads a local HTML page and pushes content into it by calling
 * the page's setContent and setParent functions with escaped strings. Calls made before the page
 * finishes loading are re-sent through ExamHandler every 100 ms until PageClient's onPageFinished
 * sets loaded. A JavaScriptInterface registered under the name demo lets page scripts request a
 * content refresh and unescape strings. JavaScript alerts are confirmed without showing a dialog.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.lib.util.EscapeUtil;

/**
 * 题目展示控件
 */
public class ExamView extends WebView {

	/** 信息处理Handler */
	private Handler handler;
	/** Js接口类，用以实现JS在Android端的接口调用 */
	private JavaScriptInterface jsInterface;
	/** 页面是否载入成功 */
	private boolean loaded;

	public ExamView(Context context) {
		super(context);
		// The handler is created before init, so load requests made right after construction can
		// already be deferred.
		handler = new ExamHandler(this);
		loaded = false;
		init();
	}

	/**
	 * 初始化WebView，包括设置webSettings，载入主页面（/assets/ExamView.html）
	 */
	public void init() {

		WebSettings s = this.getSettings();
		// 设置可以进行JS操作，开启JS
		s.setJavaScriptEnabled(true);
		// 不保存表单数据
		s.setSaveFormData(false);
		// 不保存密码
		s.setSavePassword(false);
		// 支持缩放
		s.setSupportZoom(true);
		// 滚动条显示在内容区域内
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置WebView自己接管展示网页
		this.setWebViewClient(new PageClient());
		// 设置ChromeClient
		this.setWebChromeClient(new ChromeClient());
		// 实例化一个JS接口
		jsInterface = new JavaScriptInterface();
		// 把JS接口对象注册到页面中，JS中的对象名为demo
		this.addJavascriptInterface(jsInterface, "demo");
		// 从本地读取页面
		this.loadUrl("file:///android_asset/ExamView.html");
	}

	/**
	 * 载入题目
	 * 
	 * @param examInfo 题目内容
	 */
	public void loadContent(String examInfo) {

		// 若是主页面成功载入，则直接调用载入题目的方法。
		if (loaded) {
			// Content passes through EscapeUtil.escape before being embedded in a single-quoted
			// JavaScript call; the page can reverse it through the interface's unescape method.
			this.loadUrl("javascript:setContent('"
					+ EscapeUtil
							.escape(examInfo) + "')");
		} else {
			// 若还没有载入成功，则把载入题目的请求放到handler的队列中去，
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = examInfo;
			// The deferred message comes back to loadContent through ExamHandler, which checks
			// loaded again. For example, a call made 250 ms before the page finishes is re-queued
			// about three times before it goes through.
			handler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * 显示父题信息
	 * 
	 * @param json 父题内容
	 */
	public void loadParent(String json) {
		if (loaded) {
			this.loadUrl("javascript:setParent('"
					+ EscapeUtil.escape(json)
							+ "')");
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = json;
			// Same retry path as loadContent, using code 2 so ExamHandler routes it to loadParent.
			handler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * JavaScript本地端的接口类
	 */
	final class JavaScriptInterface {

		/** 所属的ExamView */
		final ExamView examView = ExamView.this;

		/**
		 * 供JS调用的方法
		 */
		public void clickOnAndroid() {

			// JavaScript interface methods are called off the WebView's thread, so the loadUrl
			// call is posted to the handler instead of being made here.
			handler.post(new JsClickRunnable(this));
		}

		/**
		 * unicode编码转为字符串
		 */
		public String unescape(String s) {
			String unicode = "";
			try {
				unicode = EscapeUtil.unescape(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns an empty string when unescaping throws.
			return unicode;
		}

	}

	/**
	 * 定义ChromeClient
	 */
	final class ChromeClient extends WebChromeClient {

		/**
		 * JS方法的弹出框事件处理
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming the result closes the alert with no dialog, and returning true tells the
			// WebView the alert was handled.
			result.confirm(); // 防止JS方法弹出框影响正常使用
			return true;
		}

	}

	/**
	 * 定义pageClient，防止页面跳转到新的浏览器
	 */
	class PageClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Once set, loaded stays true; nothing in this class sets it back to false.
			loaded = true;
		}
	}

}
