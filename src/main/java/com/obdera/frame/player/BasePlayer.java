/*
 * Base activity for player screens. It maps the BaseActivity lifecycle hooks onto abstract player
 * hooks and keeps screen state shared by subclasses, such as the node list, the start position,
 * the controls and the paper panel. It holds music audio focus from initData until
 * releaseResources and turns focus changes into pause and resume hooks.
 */
package com.obdera.frame.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.player.paper.PaperTimeline;
import com.obdera.frame.player.paper.PaperUI;

import java.util.ArrayList;

/**
 * 播放界面基类：全屏横屏窗口，读取启动参数（index、cwID、cwareID、cwareUrl、videos），
 * 按顺序调用setPlayerLayout、initMessageHandler、findViews、bindListeners；
 * 失去音频焦点（如来电）时暂停，恢复后继续播放。
 */
public abstract class BasePlayer extends BaseActivity {
	/** 播放引擎 */
	public com.obdera.frame.player.base.BasePlayer player;
	public String cwareId;
	public String cwId;
	public String cwareUrl;
	/** 课件列表：String为章节标题，其余为视频 */
	public ArrayList nodeList;
	/** 开始播放的列表位置 */
	public int nodeIndex;
	public boolean controlsShown;
	/** 横向滑动开始的位置，-1为没有滑动 */
	public int gestureStartX = -1;
	public SeekBar seekBar;
	public TextView progressTextView;
	public ImageView playButton;
	public ImageView nextButton;
	public ImageView previousButton;
	public View speedButton;
	public View showToolButton;
	public View electiveButton;
	/** true为讲义模式 */
	public boolean videoMode;
	/** 讲义时间轴，讲义面板加载讲义时填入 */
	public PaperTimeline paperTimeline = new PaperTimeline();
	public PaperUI paperUi;
	public LinearLayout paperContainer;
	/** 倍速档位 1-4 */
	public int playSpeed;
	/**
	 * Only stored and read through the accessors below; nothing in this class acts on it.
	 */
	private boolean vitamioSupported;

	/**
	 * Kept in a final field because abandonAudioFocus must receive the same listener instance that
	 * requested focus. AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK has no branch, so playback continues
	 * unchanged in that case.
	 */
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				resumeAfterSuspend();
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				pauseForSuspend();
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				pausePlaybackIfPlaying();
			}
		}
	};

	@Override
	protected void initWindow() {
		// requestWindowFeature must run before any content is set, which is why setPlayerLayout
		// comes last here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setPlayerLayout();
	}

	@Override
	protected void initConfig() {
		// index defaults to 0 when absent, so playback starts at the first list item.
		nodeIndex = getIntent().getIntExtra("index", 0);
		cwId = getIntent().getStringExtra("cwID");
		cwareId = getIntent().getStringExtra("cwareID");
		cwareUrl = getIntent().getStringExtra("cwareUrl");
		// The cast is unchecked; a missing extra leaves nodeList null.
		nodeList = (ArrayList) getIntent().getSerializableExtra("videos");
		initMessageHandler();
	}

	@Override
	protected void initViews() {
		findViews();
	}

	@Override
	protected void initData() {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(
				focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	protected void initListeners() {
		bindListeners();
	}

	@Override
	protected void releaseResources() {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
		// Focus is abandoned before the player is released, so no further focus change reaches the
		// released player through this listener.
		releasePlayer();
	}

	/** setContentView */
	protected abstract void setPlayerLayout();

	protected void initMessageHandler() {
		handler = new Handler();
	}

	protected void findViews() {
		seekBar = (SeekBar) findViewById(R.id.trackSeekbar);
		progressTextView = (TextView) findViewById(R.id.progressTextView);
		previousButton = (ImageView) findViewById(R.id.previousButton);
		playButton = (ImageView) findViewById(R.id.playButton);
		nextButton = (ImageView) findViewById(R.id.nextButton);
		electiveButton = findViewById(R.id.backButton);
	}

	protected abstract void bindListeners();

	/** 回到界面时继续播放 */
	protected abstract void resumePlayback();

	/** 长时间失去音频焦点时暂停 */
	protected abstract void pausePlaybackIfPlaying();

	protected abstract void releasePlayer();

	/** 暂时失去音频焦点（来电等）时暂停 */
	protected abstract void pauseForSuspend();

	/** 重新得到音频焦点时继续 */
	protected abstract void resumeAfterSuspend();

	public void setVitamioSupported(boolean supported) {
		vitamioSupported = supported;
	}

	public boolean isVitamioSupported() {
		return vitamioSupported;
	}
}
