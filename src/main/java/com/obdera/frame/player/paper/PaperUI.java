/*
 * Shows a video's handout HTML in a WebView and keeps it tied to playback in both directions.
 * PaperLoader fetches the handout, either from an encrypted local paper.dat or from the server,
 * and its show() parses the sections into the PaperTimeline before loading the HTML. The player
 * can then call syncPaper with a section id to scroll the page, while links clicked in the page go
 * to the seek or play listeners. StudyRecorder keeps the courseware, directory and video that the
 * loader last used, for PaperUIForClass and the study records.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.PlayerSettings;
import com.obdera.frame.player.base.FileDecryptor;
import com.obdera.lib.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 讲义面板：用WebView显示视频的讲义（HTML），随播放进度滚动到对应的段。
 * 讲义中的链接"seek:秒数"让播放器跳到该处，"play:视频id"切换到该视频。
 */
public class PaperUI extends LinearLayout {

	/** 点击讲义中的时间 */
	public interface OnTimeClickListener {
		void onTimeClick(String time);
	}

	/** 讲义要求播放器跳到seconds秒 */
	public interface OnSyncPlayerListener {
		void playTo(int seconds);
	}

	public final PaperLoader paperLoader = new PaperLoader();
	public final StudyRecorder recorder = new StudyRecorder();
	/** 与播放界面共用的时间轴 */
	protected final PaperTimeline timeline;
	private final WebView webView;
	private final String cwareUrl;
	private final PaperActionListener actionListener;
	private OnSyncPlayerListener syncListener;
	private String divId;

	public PaperUI(Activity activity, String cwareId, String cwareUrl,
			String videoId, PaperActionListener actionListener) {
		super(activity);
		this.cwareUrl = cwareUrl;
		this.actionListener = actionListener;
		// Inside a BasePlayer the panel writes into the activity's own timeline, so sections
		// parsed here are visible to the player; any other activity gets a private timeline.
		timeline = activity instanceof BasePlayer ? ((BasePlayer) activity).paperTimeline
				: new PaperTimeline();
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setTextZoom(PlayerSettings.getInstance().getFontSizePercent());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating to these scheme links, while
				// any other URL returns false and loads normally; "seek:75" calls playTo(75) and
				// is dropped silently when no sync listener is set.
				if (url.startsWith("seek:")) {
					if (syncListener != null) {
						syncListener.playTo(Integer.parseInt(url.substring(5)));
					}
					return true;
				}
				if (url.startsWith("play:")) {
					PaperUI.this.actionListener.startPlay(url.substring(5));
					return true;
				}
				return false;
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		recorder.record(cwareId, "", videoId);
		// The load starts at once; the courseware id recorded on the line above is what later
		// loadPaper calls reuse, since they pass recorder.cwareId back in.
		paperLoader.loadPaper("", null, videoId);
	}

	public void setOnSyncPlayerListener(OnSyncPlayerListener listener) {
		syncListener = listener;
	}

	/** 当前显示的讲义段 */
	public String getDivID() {
		return divId;
	}

	/** 滚动到讲义段divId */
	public void syncPaper(String divId) {
		this.divId = divId;
		// divId is stored before the script runs, so getDivID reports the requested section even
		// when no element with that id exists in the page.
		webView.loadUrl("javascript:document.getElementById('" + divId + "').scrollIntoView()");
	}

	/** 显示讲义内容 */
	public void shwoPaper(String content) {
		divId = null;
		// The remembered section is cleared because the new page has not been scrolled yet; using
		// cwareUrl as the base URL lets relative links and images in the handout resolve against
		// the courseware.
		webView.loadDataWithBaseURL(cwareUrl, content, "text/html", "UTF-8", null);
	}

	public void stopLoading() {
		paperLoader.cancel();
		webView.stopLoading();
	}

	public void release() {
		stopLoading();
		// After destroy the WebView cannot be used again, so the panel cannot be reused once
		// released.
		webView.destroy();
	}

	/**
	 * 加载讲义：先读课件目录中加密保存的paper.dat（与视频同一密钥），
	 * 没有或读不出时取 {cwareapi}/Course/getPaper?cwareID=&videoID=
	 */
	public class PaperLoader {
		private OnPaperListLoadListener listListener;
		private OnPaperDataListener dataListener;
		private String paperUrl;
		private StringRequest request;

		public void setOnListLoadListener(OnPaperListLoadListener listener) {
			listListener = listener;
		}

		public void setOnDataListener(OnPaperDataListener listener) {
			dataListener = listener;
		}

		public String getPaperUrl() {
			return paperUrl;
		}

		public void loadPaper(String dir, String key, String videoId) {
			// Cancelling first keeps a slower earlier request from replacing the handout of the
			// video chosen now.
			cancel();
			// Keeps the courseware id and replaces only the directory and the video.
			recorder.record(recorder.cwareId, dir, videoId);
			File local = new File(dir, "paper.dat");
			if (StringUtils.isNotEmpty(dir) && local.exists()) {
				try {
					InputStream in = new FileInputStream(local);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						FileDecryptor.copy(in, out, FileDecryptor.cipher(key, Cipher.DECRYPT_MODE));
					} finally {
						in.close();
					}
					// paperUrl is set only after decryption succeeds, so a failed local read
					// leaves it to be replaced by the server URL below.
					paperUrl = local.getAbsolutePath();
					show(out.toString("UTF-8"));
					return;
				} catch (Exception e) {
					// Any failure, including BadPaddingException from a wrong key, is logged and
					// the method falls through to the network request.
					LogUtil.error("PaperUI", "读取讲义失败" + e);
				}
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("cwareID", recorder.cwareId);
			params.put("videoID", videoId);
			paperUrl = StringUtils.buildUrl(AppConfig.getInstance().getProperties()
					.getProperty("cwareapi") + "/Course/getPaper", params);
			request = new StringRequest(paperUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					show(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network failure is reported to both listeners, because neither the content
					// nor the timeline is available.
					if (dataListener != null) {
						dataListener.onLoadFailed();
					}
					if (listListener != null) {
						listListener.onListLoadFailed();
					}
				}
			});
			BaseApplication.getInstance().addToRequestQueue(request);
		}

		void cancel() {
			if (request != null) {
				request.cancel();
				request = null;
			}
		}

		private void show(String paper) {
			// The timeline is filled before the page loads and before the listener is told, so
			// code reacting to onListLoadSuccess can already map times to sections; a page with no
			// timed div still shows but counts as a failed list.
			timeline.parse(paper);
			shwoPaper(paper);
			if (listListener != null) {
				if (timeline.isEmpty()) {
					listListener.onListLoadFailed();
				} else {
					listListener.onListLoadSuccess();
				}
			}
		}
	}
}
