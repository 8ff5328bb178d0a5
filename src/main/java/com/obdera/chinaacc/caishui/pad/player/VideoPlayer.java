/*
 * MediaPlayer-backed video player for course nodes, driven by SurfaceHolder callbacks. When the
 * surface is created it hands off to BasePlayer's online, prepare-and-play or offline paths
 * depending on the network state and the node's last position, while playNetwork and playLocalFile
 * configure the MediaPlayer and prepare it. Local files are decrypted to videofile.mp4 first, with
 * a stored fallback key and then a network key request if decryption fails. MediaPlayer callbacks
 * update the isPrepared, isPlaying and isSeeking flags and notify the state, prepared and
 * completion listeners, and release tears everything down.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.player.navigation.NodeNavigator;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.player.base.BasePlayer;
import com.obdera.frame.player.base.FileDecryptor;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

public class VideoPlayer extends BasePlayer
		implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private MediaPlayer mediaPlayer; // 播放器
	/**
	 * When false, the next seekToLastPosition only sets it back to true instead of starting
	 * playback.
	 */
	protected boolean initialSeek = true;
	private ProgressBar bufferProgress;
	/**
	 * Supplies the node URL, name, order, type and last position that choose the load path,
	 * whether the display is attached, and the cleanup.
	 */
	private NodeNavigator playSource;
	/**
	 * Prefix joined with the node's time text to look up the stored fallback decryption key.
	 */
	protected String downloadDir;

	/**
	 * Binds to views in the activity's layout, so the activity must already have a content view
	 * holding surfaceView, activatingProgressBar and playButton; registering as the holder
	 * callback is what lets surfaceCreated start loading.
	 */
	public VideoPlayer(Activity activity, NodeNavigator playSource, String downDir) {
		this.activity = activity;
		this.playSource = playSource;
		this.downloadDir = downDir;
		// 音频管理
		audioManager = (AudioManager) this.activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setOnTouchListener(surfaceTouchListener);
		surfaceHolder = surfaceView.getHolder();
		// Push-buffer surface type is needed for video output on older Android releases; newer
		// ones set it automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		bufferProgress = (ProgressBar) activity
				.findViewById(R.id.activatingProgressBar);
		playButton = activity.findViewById(R.id.playButton);
	}

	@Override
	public void setStateListener(PlayStateListener listener) {
		stateListener = listener;
	}

	@Override
	public void playLocalFile(String fileUrl, String filePath) {
		// Playback is dropped when the activity is gone or finishing, because the toasts and views
		// below need it.
		if (!isValidPath(fileUrl) || activity == null
				|| activity.isFinishing()) {
			return;
		}
		if (StringUtils.isEmpty(fileUrl)
				|| StringUtils.isEmpty(filePath)) {
			ToastUtils.show(activity.getApplicationContext(),
					"读取下载课件失败！");
			return;
		}
		try {
			// filePath carries the decryption key here, as the retry below shows when it passes
			// the stored key in its place; on success videofile.mp4 is read from the fileUrl
			// directory, while a false return leaves the player untouched without a message.
			if (FileDecryptor.decrypt(activity,  fileUrl,
					filePath)) {
				startTimeoutTimer();
				if (mediaPlayer == null) {
					initPlayer();
				}
				mediaPlayer.setDataSource( fileUrl
						+ File.separator + "videofile.mp4");
				mediaPlayer.setWakeMode(activity.getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// The surface is attached only for the first node or when this player is current;
				// otherwise the media is prepared without a display.
				if (playSource.getNodeOrder() == 0 || isCurrent) {
					// 上次播放当前课件，展现画面
					mediaPlayer.setDisplay(surfaceHolder);
				}
				// Local files are prepared synchronously, which blocks the calling thread until
				// the player is ready, unlike prepareAsync in playNetwork.
				mediaPlayer.prepare();
			}
		} catch (BadPaddingException e) {
			// A wrong key surfaces as BadPaddingException.
			e.printStackTrace();
			LogUtil.error("AVPlayUI",
					"读取下载课件失败！" + e.toString());
			// 用于备用key
			String keyBack= AppConfig.getInstance().getPersonalKey(downloadDir
					+ playSource.getTimeText());
			// The stored key is tried at most once, because the retry passes keyBack as filePath
			// and a second failure then finds the two equal; after that, with a network, a key is
			// requested on a new thread for the node's video URL, and without one a toast is
			// shown.
			if (StringUtils.isNotEmpty(keyBack) && !keyBack.equals(filePath)) {
				// 如果当前的key跟备份的不一样
				playLocalFile(fileUrl, keyBack);
			}
			else if (NetworkUtils.isConnected(activity)) {
				startTimeoutTimer();
				videoUrl = DownloadUrlUtil.getVideoUrl(
						playSource.getCurrentNode(),
						playSource.getNodeOrder(), "");
				LogUtil.info("AVPlayUI", videoUrl);
				new Thread(keyRequestRunnable).start();
			} else {
				ToastUtils.show(activity,
						R.string.player_error_not_found_decrypt_file);
			}
		} catch (IOException e) {
			// Covers a missing or unreadable decrypted file as well as setDataSource and prepare
			// failures.
			LogUtil.error("AVPlayUI", e.toString());
			ToastUtils.show(activity,
					R.string.player_error_not_found_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playNetwork(String directory) {
		// Stored before the checks, so videoUrl holds the last requested address even when
		// playback is refused.
		this.videoUrl = directory;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// An empty address reports state -1, so stateListener must be set before this call.
		if (StringUtils.isEmpty(directory)) {
			stateListener.onStateChanged(-1);
			cancelStallCheck();
			LogUtil.error("AVPlayUI","播放地址是空的" + directory);
			return;
		}
		try {
			if (mediaPlayer == null) {
				initPlayer();
			}
			mediaPlayer.setDataSource(directory);
		} catch (Exception e) {
			// Any failure while creating the player or setting the source goes to handlePlayError
			// and skips preparation.
			LogUtil.error("AVPlayUI", e.toString());
			e.printStackTrace();
			handlePlayError();
			return;
		}
		startTimeoutTimer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (playSource.getNodeOrder() == 0 || isCurrent) {
			// 上次播放当前课件，展现画面
			mediaPlayer.setDisplay(surfaceHolder);
		}
		// Returns at once; onPrepared later sets isPrepared and reads the duration.
		mediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		// Ignored until onPrepared has run and while startDisabled is set.
		if (isPrepared && mediaPlayer != null && !startDisabled) {
			isPlaying = true;
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
			
		}
	}

	@Override
	public void pause() {
		// The stall check is cancelled even when the player is not prepared.
		cancelStallCheck();
		if (isPrepared && mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.play_button);
		}

	}

	@Override
	public void stop() {
		cancelStallCheck();
		if (mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.stop();
		}

	}

	@Override
	public void release() {
		// The player is stopped and released before the reference is cleared, so a later
		// initPlayer builds a fresh instance.
		stopTimeoutTimer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// For node type 1 the mp4 decrypted from videofile.dat is deleted on release, so it stays on
		// disk only while playing; a download kept as the mp4 alone is left in place.
		if (playSource.getNodeType() == 1 && new File(playSource.getNodeUrl(), FileDecryptor.SOURCE_NAME).exists()) {
			// 删除视频文件
			FileUtils.deleteFile(
					playSource.getNodeUrl() + File.separator + "videofile.mp4");
		}
		// The listeners are cleared, so they must be set again before this object is reused.
		completionListener = null;
		stateListener = null;
		preparedListener = null;
	}

	@Override
	public void seekTo(int progress) {
		// Negative positions are ignored; isSeeking stays true until onSeekComplete clears it.
		if (isPrepared && mediaPlayer != null && progress >= 0) {
			isSeeking = true;
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void resetState() {
		isPlaying = false;
		isPrepared = false;
		isSeeking = false;
		// Like release, deletes the decrypted mp4 for node type 1 while the encrypted source still
		// exists beside it, so a reset never leaves a decrypted copy behind.
		if (playSource.getNodeType() == 1 && new File(playSource.getNodeUrl(), FileDecryptor.SOURCE_NAME).exists()) {
			FileUtils.deleteFile(
					playSource.getNodeUrl() + File.separator + "videofile.mp4");
		}
		cancelStallCheck();
	}

	@Override
	public int getCurrentPosition() {
		// Also caches the value in currentPosition; with no player it returns 0 and leaves the
		// cache unchanged.
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
			return currentPosition;
		}
		return 0;
	}

	/**
	 * On first use it creates the MediaPlayer and registers this object for every callback; on
	 * later calls it stops and resets the existing player to its idle state so a new data source
	 * can be set.
	 */
	@Override
	public void initPlayer() {
		// 初始化播媒体池
		if (mediaPlayer == null) {
			// 设置播放器参数
			mediaPlayer = new MediaPlayer();
			// 设置网络视频缓冲变化事件监听
			mediaPlayer.setOnBufferingUpdateListener(this);
			// 设置播完成事件监听
			mediaPlayer.setOnCompletionListener(this);
			// 设置准备播放事件监听
			mediaPlayer.setOnPreparedListener(this);
			// 设置调整进度事件监听
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		} else {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtil.info("AVPlayUI", "surfaceChanged..........");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the holder from the latest creation, since playback attaches to surfaceHolder.
		this.surfaceHolder = holder;
		int lastPlayPos = playSource.getLastPosition();
		LogUtil.info("AVPlayUI", "surfaceCreated............");
		if (stateListener != null) {
			stateListener.onStateChanged(-3);
		}
		if (NetworkUtils.isConnected(activity)) {
			// With a network, a last position other than 1 or a non-current player goes through
			// prepareAndPlay with the node URL and key, e.g. lastPlayPos 1 with isCurrent true
			// plays online; without a network it plays offline.
			if (lastPlayPos != 1 || !isCurrent) {
				prepareAndPlay(playSource.getNodeUrl(), CourseFileConfig.key,

				playSource.getNodeName(), PageExtra.getSid());
			} else {
				playOnline(playSource.getNodeName(), PageExtra.getSid());
			}
		} else {
			playOffline(playSource.getNodeUrl(), CourseFileConfig.key);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.info("AVPlayUI", "surfaceDestroyed..........");
		if (stateListener != null) {
			stateListener.onStateChanged(-2);
		}
		// Only the first node (order 0) is stopped when the surface goes away; other nodes keep
		// their player state.
		if (playSource.getNodeOrder() == 0) {
			stop();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("AVPlayUI", "onInfo" + what);
		// Only buffering start and end change the UI, by toggling the buffer spinner, and unknown
		// info shows a network-check toast; returning false tells MediaPlayer the info was not
		// handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			ToastUtils.show(activity,
					activity.getString(R.string.player_load_net_check));
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (bufferProgress.getVisibility() == View.GONE) {
				bufferProgress.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			bufferProgress.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			break;
		case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			break;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		isSeeking = false;
		// After a seek, playback resumes unless the user paused.
		if (!isPlaying) {
			if (!isUserPaused()) {
				start();
			}
		}
		// The pending check is cancelled before the new one is posted, so it is rescheduled rather
		// than added.
		cancelStallCheck();
		// 10秒后发送检查消息
		handler.sendEmptyMessageDelayed(
				131072, 10000L);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero width, which MediaPlayer reports when there is no video or its size is not known
		// yet, leaves the surface as it is.
		if (width > 0) {
			resizeSurface(width, height);
		}
	}

	@Override
	public void resizeSurface(int width, int height) {
		float screenWidth = activity.getWindowManager()
				.getDefaultDisplay().getWidth();
		float screenHeight = activity.getWindowManager()
				.getDefaultDisplay().getHeight();
		float widthRatio = screenWidth / width;
		float heightRatio = screenHeight / height;
		// 计算图像缩放属性
		int surfaceWidth, surfaceHeight;
		// Fit-inside scaling that keeps the video's aspect ratio: a screen wider than the video
		// scales by height, otherwise by width; e.g. screen 1280x800 (1.6) with video 640x360
		// (1.78) scales by the width ratio 2.0, giving 1280x720.
		if (screenWidth / screenHeight > (float) width / (float) height) {
			surfaceWidth = (int) (width * heightRatio);
			surfaceHeight = (int) (height * heightRatio);
		} else {
			surfaceWidth = (int) (width * widthRatio);
			surfaceHeight = (int) (widthRatio * height);
		}
		// Get the SurfaceView layout parameters
		ViewGroup.LayoutParams surfaceLp = surfaceView
				.getLayoutParams();
		surfaceLp.width = surfaceWidth;
		surfaceLp.height = surfaceHeight;
		surfaceView.setLayoutParams(surfaceLp);
		LogUtil.info("AVPlayUI", "onVideoSizeChanged..........");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtil.info("AVPlayUI", "onBufferingUpdate" + percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.error("AVPlayUI", "onError.........." + what);
		// Error code 1 stops playback; it counts as finished playback when the node is type 1 and
		// not current, or when the media was already prepared, and otherwise goes to
		// handlePlayError. Any other code tears down the MediaPlayer as release does but keeps the
		// listeners.
		if (what == 1) {
			// 异常停止
			stop();
			if ((playSource.getNodeType() == 1 && !isCurrent) || isPrepared) {
				cancelStallCheck();
				if (stateListener != null) {
					stateListener.onPlayFinished();
				}
			} else {
				handlePlayError();
			}
		} else {
			stopTimeoutTimer();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.info("AVPlayUI", "onPrepared..........");
		// 获取视频的时长
		isPrepared = true;
		// The duration is read once here; seekToLastPosition checks against getDuration directly
		// instead.
		duration = mediaPlayer.getDuration();
		if (preparedListener != null) {
			preparedListener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.info("AVPlayUI", "onCompletion..........");
		isCompleted = true;
		stop();
		// resetState also deletes the decrypted mp4 for type-1 nodes, so a finished video is not
		// left on disk.
		resetState();
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

	@Override
	public void seekToLastPosition(int position) {
		if (mediaPlayer != null) {
			// Only positions strictly between 1 and the duration are sought, e.g. 0, 1 or a value
			// equal to the duration leave the player where it is.
			if (position > 1
					&& position < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(position);
			}
			// While initialSeek is true, playback starts here unless the user paused, and the
			// resume toast is shown for any position except 1; while it is false, the call only
			// sets it back to true.
			if (initialSeek) {
				if (!isUserPaused()) {
					start();
					cancelStallCheck();
					if (position != 1) {
						ToastUtils.show(activity.getApplicationContext(),
								R.string.player_tip_lastposition);
					}

				}
			} else {
				initialSeek = true;
			}
			// 10秒后发送检查消息
			handler.sendEmptyMessageDelayed(
					131072, 10000L);
		}
	}

	@Override
	public void setPlaybackRate(float rate) {
		if (mediaPlayer != null) {
			// PlaybackParams requires API level 23 or later.
			mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
		}
	}

}
