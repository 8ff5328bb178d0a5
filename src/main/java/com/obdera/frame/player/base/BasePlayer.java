/*
 * Shared engine logic for the players. Subclasses implement the abstract media calls, while this
 * class chooses between local and online sources, resets state before each new source and turns
 * subclass events into the public listener callbacks. All timing runs on a main-looper handler:
 * timeoutRunnable fails a source that is not prepared within PREPARE_TIMEOUT after
 * startTimeoutTimer, and the MSG_CHECK message repeats checkProgress every second while playing.
 * stateListener, preparedListener and completionListener are the hooks that subclasses hand to
 * their concrete players; destroy clears every listener and pending message.
 */
package com.obdera.frame.player.base;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdera.frame.player.core.OnPlayerErrorListener;
import com.obdera.frame.player.core.PlayerCore;
import com.obdera.frame.player.core.PlayerListener;
import com.obdera.frame.player.core.VideoPlayer;
import com.obdera.frame.player.listener.PlayerLoadListener;
import com.obdera.lib.util.StringUtils;

import java.io.File;

/**
 * 播放引擎基类：子类用具体的播放器在surfaceView上播放本地解密文件（playLocalFile）或
 * 网络视频（playNetwork）。本类提供对外的播放接口和回调；消息131072（开始播放10秒后由子类
 * 发出）起每秒报告一次播放进度并检查是否卡住；准备超过30秒按播放失败处理。
 */
public abstract class BasePlayer {

	/** 播放器内部状态 */
	public interface PlayStateListener {
		/** -1 播放地址为空，-2 画面已销毁，-3 画面已创建 */
		void onStateChanged(int state);

		/** 准备好之后中断，按播放结束处理 */
		void onPlayFinished();
	}

	public interface PreparedListener {
		void onPrepared();
	}

	public interface CompletionListener {
		void onComplete();
	}

	/**
	 * Only checkProgress reacts to this message; once it has been sent, checkProgress re-sends it
	 * every second while playing, and cancelStallCheck removes it.
	 */
	private static final int MSG_CHECK = 131072;
	/**
	 * 30 seconds; a source still unprepared at that point goes through handlePlayError.
	 */
	private static final long PREPARE_TIMEOUT = 30000L;

	protected Activity activity;
	protected AudioManager audioManager;
	protected int maxVolume;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	protected View playButton;
	protected boolean isPrepared;
	protected boolean isPlaying;
	protected boolean isSeeking;
	protected boolean isCompleted;
	/** 显示画面（播放视频而不只是声音） */
	protected boolean isCurrent = true;
	/** 禁止开始播放 */
	protected boolean startDisabled;
	protected int currentPosition;
	protected int duration;
	/** 在线播放的地址 */
	protected String videoUrl;

	private boolean pausedByUser;
	private boolean buffering;
	private boolean playReported;
	private int lastPosition = -1;
	/** 正在播放的本地课件目录，在线播放时为null */
	private String localDir;

	private PlayerListener.OnStateListener onStateListener;
	private PlayerListener.OnProgressListener onProgressListener;
	private PlayerListener.OnCompletionListener onCompletionListener;
	private PlayerListener.OnEventListener onEventListener;
	private OnPlayerErrorListener onErrorListener;
	private VideoPlayer.OnErrorListener videoErrorListener;
	private VideoPlayer.OnPlayRequestListener playRequestListener;
	private PlayerLoadListener onLoadListener;
	private PlayerCore.OnPreparedListener onPreparedListener;
	private View.OnTouchListener touchListener;

	/**
	 * Bound to the main looper, so checks, timeouts and the playNetwork call from
	 * keyRequestRunnable all run on the UI thread, whichever thread posts them.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHECK) {
				checkProgress();
			}
		}
	};

	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Does nothing once the source is prepared, so a late timer cannot fail a video that
			// is already playing.
			if (!isPrepared) {
				handlePlayError();
			}
		}
	};

	/** 本地文件无法解密时在线播放videoUrl（在工作线程中启动） */
	protected final Runnable keyRequestRunnable = new Runnable() {
		@Override
		public void run() {
			// Posting to handler moves playNetwork onto the main thread, since this runnable runs
			// on a worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					playNetwork(videoUrl);
				}
			});
		}
	};

	protected final View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false when no listener is set, leaving the touch unconsumed.
			return touchListener != null && touchListener.onTouch(v, event);
		}
	};

	protected PlayStateListener stateListener = new PlayStateListener() {
		@Override
		public void onStateChanged(int state) {
			// -3 (surface created) has no branch here and is ignored.
			if (state == -1) {
				handlePlayError();
			} else if (state == -2 && onStateListener != null) {
				onStateListener.onStopped();
			}
		}

		@Override
		public void onPlayFinished() {
			finishPlay();
		}
	};

	protected PreparedListener preparedListener = new PreparedListener() {
		@Override
		public void onPrepared() {
			// The timeout is stopped first so it cannot fire after preparation.
			stopTimeoutTimer();
			if (onLoadListener != null) {
				onLoadListener.onLoaded();
			}
			// Without an external prepared listener, playback starts from the beginning through
			// seekToLastPosition(1).
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared();
			} else {
				seekToLastPosition(1);
			}
		}
	};

	protected CompletionListener completionListener = new CompletionListener() {
		@Override
		public void onComplete() {
			finishPlay();
		}
	};

	public abstract void setStateListener(PlayStateListener listener);

	/** 解密目录dir中的课件（密钥key）并播放 */
	public abstract void playLocalFile(String dir, String key);

	/** 播放网络视频 */
	public abstract void playNetwork(String url);

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract void release();

	public abstract void seekTo(int position);

	/** 播放结束或换视频时清除状态 */
	public abstract void resetState();

	public abstract int getCurrentPosition();

	public abstract void initPlayer();

	/** 按给定的尺寸调整画面 */
	public abstract void resizeSurface(int width, int height);

	/** 准备好后跳到上次的位置（毫秒，0、1为从头）开始播放 */
	public abstract void seekToLastPosition(int position);

	public abstract void setPlaybackRate(float rate);

	/** 在线播放名为name（播放地址）的视频 */
	public void playByName(String name, String siteId) {
		// resetState runs before the new source here, whereas prepareAndPlay goes straight to
		// playOnline or playOffline.
		resetState();
		playOnline(name, siteId);
	}

	/** 播放课件目录dir中下载的视频 */
	public void playByUrl(String dir, String key) {
		resetState();
		playOffline(dir, key);
	}

	/** 有下载的文件时播放本地文件，否则在线播放 */
	protected void prepareAndPlay(String dir, String key, String url, String sessionId) {
		// Either of the two FileDecryptor file names in dir counts as a download. An empty dir, or
		// neither file present, means online playback with the session id.
		if (StringUtils.isNotEmpty(dir) && (new File(dir, FileDecryptor.SOURCE_NAME).exists()
				|| new File(dir, FileDecryptor.VIDEO_NAME).exists())) {
			playOffline(dir, key);
		} else {
			playOnline(url, sessionId);
		}
	}

	/** 在线播放，地址后附上会话sid */
	protected void playOnline(String url, String sessionId) {
		// Clearing localDir makes isValidPath false for any earlier local directory, so late
		// results for that directory can be told apart from the current source.
		localDir = null;
		startLoading();
		if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(sessionId)) {
			// Examples: v.mp4 with session abc becomes v.mp4?sid=abc, and v.mp4?a=1 becomes
			// v.mp4?a=1&sid=abc, with the id first passed through StringUtils.encodeParam. An
			// empty url or session id leaves the url unchanged.
			url += (url.indexOf('?') < 0 ? "?sid=" : "&sid=") + StringUtils.encodeParam(sessionId);
		}
		playNetwork(url);
	}

	protected void playOffline(String dir, String key) {
		localDir = dir;
		startLoading();
		playLocalFile(dir, key);
	}

	/** 换新的播放源：播放器回到可设置地址的状态 */
	private void startLoading() {
		initPlayer();
		isCompleted = false;
		// Resetting to -1 keeps the first check of the new source from counting as buffering,
		// unless the player itself reports -1.
		lastPosition = -1;
		if (onLoadListener != null) {
			onLoadListener.onLoading();
		}
	}

	/** path是否仍是正在播放的本地课件 */
	protected boolean isValidPath(String path) {
		// A null path gives false, and so does online playback, where localDir is null.
		return path != null && path.equals(localDir);
	}

	protected void startTimeoutTimer() {
		// Removing first keeps only one timeout pending, so a second call restarts the 30-second
		// window.
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, PREPARE_TIMEOUT);
	}

	protected void stopTimeoutTimer() {
		handler.removeCallbacks(timeoutRunnable);
	}

	/** 停止进度检查 */
	protected void cancelStallCheck() {
		handler.removeMessages(MSG_CHECK);
	}

	/** 播放失败 */
	protected void handlePlayError() {
		// Both timers are stopped first, so a failed source produces no further timeouts or
		// progress reports.
		stopTimeoutTimer();
		cancelStallCheck();
		isPrepared = false;
		isPlaying = false;
		// Sends onPause only if onPlay was sent for this run.
		reportPause();
		if (videoErrorListener != null) {
			videoErrorListener.onError();
		}
		if (onErrorListener != null) {
			onErrorListener.onError();
		}
	}

	protected boolean isUserPaused() {
		return pausedByUser;
	}

	/** 报告进度；位置一秒没有前进时为缓冲 */
	private void checkProgress() {
		// Returning without rescheduling ends the loop; MSG_CHECK must be sent again to restart it
		// once playback resumes.
		if (!isPlaying) {
			return;
		}
		int position = getCurrentPosition();
		// Example: two checks a second apart that both read 42000 ms mark buffering; a reading of
		// 43000 at the next check clears it.
		buffering = position == lastPosition;
		lastPosition = position;
		// onPlay fires once per run. reportPause clears playReported, so the first check after a
		// pause or an error reports onPlay again.
		if (!playReported) {
			playReported = true;
			if (onEventListener != null) {
				onEventListener.onPlay();
			}
		}
		if (buffering && onStateListener != null) {
			onStateListener.onBuffering();
		}
		if (onProgressListener != null) {
			onProgressListener.onProgress(position);
		}
		if (playRequestListener != null) {
			playRequestListener.onPlayRequest();
		}
		// Re-arms itself, which makes this a one-second loop for as long as isPlaying stays true.
		handler.sendEmptyMessageDelayed(MSG_CHECK, 1000L);
	}

	private void reportPause() {
		if (playReported) {
			playReported = false;
			if (onEventListener != null) {
				onEventListener.onPause();
			}
		}
	}

	private void finishPlay() {
		reportPause();
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion();
		}
	}

	public boolean isPrepared() {
		return isPrepared;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isBuffering() {
		// False when not playing, even if the last check found a stalled position.
		return isPlaying && buffering;
	}

	/** 来电等打断后应恢复播放：已准备好且不是用户暂停的 */
	public boolean isSuspended() {
		return isPrepared && !pausedByUser;
	}

	/** 用户正在拖动进度 */
	public void setSeeking(boolean seeking) {
		isSeeking = seeking;
	}

	public void setPausedByUser(boolean pausedByUser) {
		this.pausedByUser = pausedByUser;
	}

	public int getDuration() {
		return duration;
	}

	/** 下载的是音频而需要画面时，优先在线播放 */
	public boolean prefersPlayByName() {
		return isCurrent;
	}

	/** 按默认播放格式显示画面（视频）或只播放声音（音频） */
	public void setCurrent(boolean current) {
		isCurrent = current;
	}

	public void setScreenSize(int width, int height) {
		resizeSurface(width, height);
	}

	public void setOnStateListener(PlayerListener.OnStateListener listener) {
		onStateListener = listener;
	}

	public void setOnProgressListener(PlayerListener.OnProgressListener listener) {
		onProgressListener = listener;
	}

	public void setOnCompletionListener(PlayerListener.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnEventListener(PlayerListener.OnEventListener listener) {
		onEventListener = listener;
	}

	public void setOnErrorListener(OnPlayerErrorListener listener) {
		onErrorListener = listener;
	}

	/** 播放出错时先于OnPlayerErrorListener得到通知 */
	public void setOnErrorListener(VideoPlayer.OnErrorListener listener) {
		videoErrorListener = listener;
	}

	/** 每秒报告进度后请求刷新播放信息 */
	public void setOnPlayRequestListener(VideoPlayer.OnPlayRequestListener listener) {
		playRequestListener = listener;
	}

	public void setOnLoadListener(PlayerLoadListener listener) {
		onLoadListener = listener;
	}

	public void setOnPreparedListener(PlayerCore.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	/** 画面上的触摸 */
	public void setOnTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
	}

	/** 释放后清除所有回调和消息 */
	public void destroy() {
		// null removes every callback and message, including the pending timeout and the progress
		// loop.
		handler.removeCallbacksAndMessages(null);
		onStateListener = null;
		onProgressListener = null;
		onCompletionListener = null;
		onEventListener = null;
		onErrorListener = null;
		videoErrorListener = null;
		playRequestListener = null;
		onLoadListener = null;
		onPreparedListener = null;
		touchListener = null;
	}
}
