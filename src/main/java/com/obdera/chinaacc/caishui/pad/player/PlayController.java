/*
 * Runs the course playback screen. It picks a system-backed VideoPlayer or a Vitamio-backed
 * VitamioPlayer and wires the player's state, progress, error and completion callbacks to the seek
 * bar, the handout views and the progress store. onCreate must run initComponents before
 * initPlayerViews, because the navigator, record stores and toolbar helper built there are read
 * while the views and player are set up. Most toolbar buttons pass the same gate: a logged-in
 * buyer gets the action, a logged-in non-buyer gets a not-purchased dialog, and a guest is sent to
 * login, or shown a login dialog when offline. Switching items, pausing, stopping and exiting save
 * progress, and the handout is re-synced to the current second after seeks.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.background.VitamioInitThread;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.app.service.StudyActionStore;
import com.obdera.chinaacc.caishui.pad.app.sync.SyncService;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.FavoriteManager;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.download.activate.ui.PersonalKeyRequest;
import com.obdera.chinaacc.caishui.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqFromActivity;
import com.obdera.chinaacc.caishui.pad.player.adapter.VideoListAdapter;
import com.obdera.chinaacc.caishui.pad.player.db.NoteSaver;
import com.obdera.chinaacc.caishui.pad.player.exit.ExitPopupWindow;
import com.obdera.chinaacc.caishui.pad.player.navigation.NodeNavigator;
import com.obdera.chinaacc.caishui.pad.player.utils.PlayerAnimationHelper;
import com.obdera.chinaacc.caishui.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cwarepackage.download.DownloadController;
import com.obdera.frame.cwarepackage.download.DownloadManager;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.core.OnPlayerErrorListener;
import com.obdera.frame.player.core.PlayerListener;
import com.obdera.frame.player.core.SeekGestureListener;
import com.obdera.frame.player.listener.PlayerLoadListener;
import com.obdera.frame.player.paper.OnPaperDataListener;
import com.obdera.frame.player.paper.OnPaperListLoadListener;
import com.obdera.frame.player.paper.PaperActionListener;
import com.obdera.frame.player.paper.PaperUI;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.frame.player.paper.PaperUrlBuilder;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Hashtable;

/**
 * 视频播放控制
 */
public class PlayController extends BasePlayer {
	/** 课件序号数据 */
	NodeNavigator playData;

	/** 测验按钮 */
	private TextView examButton;
	/** 列表控制提示 */
	ImageView helpImageView;
	/** 问答按钮 */
	private TextView faqButton;
	/** 列表控制 */
	private TextView listButton;
	/** 下载控制 */
	private TextView downloadButton;
	/** 显示课件列表的ListView */
	ListView videoListView;
	/** 显示课件列表的ListAdapter */
	VideoListAdapter videoListAdapter;
	/** 数据库保存学习记录操作类 */
	private CourseRecordStore courseDataManager;
	/** 收藏按钮 */
	ImageView favoritesButton;

	/** 顶部的讲义按钮 */
	Button paperButton;
	/** 顶部的笔记按钮 */
	Button noteButton;
	// 左下角按钮
	Button toolLeftButton;
	private Button paperVideoButton;
	/** 播放界面 笔记控制按钮 */
	private Button controlNoteButton;
	/** 顶部标题 */
	private TextView titleTextView;
	/** 标题栏布局 */
	private RelativeLayout titleLayout;
	/** 控制栏布局 */
	private LinearLayout controlLayout;
	/** 工具按钮布局 */
	private LinearLayout toolsLayout;
	/** 工具栏布局 */
	private RelativeLayout toolsRelLayout;
	private LinearLayout textSizeTool;

	/** 讲义布局 */
	LinearLayout paperLayout;
	/** 音频模式布局 */
	LinearLayout audioModelLayout;
	/** 笔记、讲义layout */
	View noteAndPaperLayout;
	/** 笔记布局 */
	View noteLayout;

	/** 关闭笔记面板按钮 */
	private ImageView closeNotePaperView;
	// 讲义控制按钮
	private Button controlPaperButton;

	/**
	 * Set while the player is chosen in initPlayerViews and true only when a VitamioPlayer is
	 * created; onResume uses it to pass landscape screen dimensions to that player.
	 */
	boolean useVitamio;

	/** 播放进度记录 */
	NoteSaver progressRecorder;
	/** 笔记面板 */
	NotePanel noteView;
	/**
	 * Set from the "position" extra in onActivityResult when a screen returns with request 0 and
	 * result 1.
	 */
	int lastPosition;
	private Dialog dialog;
	/**
	 * Second of playback seen by the previous syncPaperPosition call; it is passed to
	 * recordStudyAction before being overwritten with the current second.
	 */
	private int lastStudyTime = 0;

	/**
	 * Course name from the "cName" intent extra, wrapped as "<<name>>" in the origin text that
	 * openFaq sends to the question screen.
	 */
	private String sourceTag;
	/** 是否禁止响应back键 */
	private boolean backPressLocked = false;
	/** 是否在播放界面 */
	protected boolean inPlayer = true;
	/**
	 * -1 means no drag seek is under way. fastSeek stores the playback position at the first move
	 * of a drag here, and resetSeek puts it back to -1. The touch listener commits a seek only
	 * when this is not -1.
	 */
	private int seekBaseTime = -1;

	// 变速插件
	boolean addonInstalling = false;
	/**
	 * Set only by the plugin broadcast on success, and then the speed button no longer starts an
	 * install. addonInstalling is raised by the speed button and lowered by the broadcast on
	 * failure or success.
	 */
	boolean addonInstalled = false;
	/**
	 * The login receiver lives from onCreate to onDestroy, while the addon receiver is registered
	 * anew in each onResume and unregistered in each onPause.
	 */
	private LoginReceiver loginReceiver;
	private AddonDownloadReceiver addonReceiver;

	/**
	 * Slides the title, tools, control and note/handout layouts in and out; its views are bound in
	 * initPlayerViews, so slide calls rely on that having run.
	 */
	PlayerAnimationHelper toolbarController;

	PaperUI notePaperUi;
	private Button hideToolButton;
	/**
	 * Target time in milliseconds, computed by fastSeek during a drag and applied by commitSeek
	 * when the finger lifts.
	 */
	private int seekTarget;
	private View volumeBrightnessView;
	private ImageView operationBg;
	private TextView fastTextView;

	DownloadController downloadController;

	/**
	 * Play mode read from AppConfig; the player is marked current only when this is 0.
	 */
	private int sourceMode;
	/** 退出提示框 */
	private ExitPopupWindow exitPopup;

	/**
	 * Shared gate: a buyer opens the question screen and a logged-in non-buyer gets the
	 * not-purchased dialog. A guest sees a login toast, then the login screen when online or a
	 * login dialog when offline. Several listeners below repeat this gate around other actions.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					openFaq();
				} else {
					showNotPurchasedToast();
				}
			} else {
				ToastUtils.show(self, R.string.global_please_login);
				if (NetworkUtils.isNetworkAvailable(self)) {
					openLogin();
				} else {
					showLoginAlert(getString(R.string.global_please_login));
				}
			}
		}
	};

	private View.OnClickListener listButtonListener = new View.OnClickListener() {
		// 暂停播放、隐藏工具栏、显示课件列表
		public void onClick(View v) {
			LogUtil.info(tag, "显示列表");
			// isPrepared is the test for active playback here, so an unprepared player skips the
			// pause and the list still opens.
			if (player.isPrepared()) {
				player.setPausedByUser(true);
				pausePlayback();
			}
			toolbarController.slideOutPanels();
			new PanelToggleListener(PlayController.this).onClick(v);

		}
	};
	private View.OnClickListener examClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					new BuyClickListener(PlayController.this).onClick(v);
				} else {
					showNotPurchasedToast();
				}
			} else {
				ToastUtils.show(self, R.string.global_please_login);
				if (NetworkUtils.isNetworkAvailable(self)) {
					openLogin();
				} else {
					showLoginAlert(getString(R.string.global_please_login));
				}
			}

		}
	};
	NotePanel.NoteSeekListener noteListener = new NotePanel.NoteSeekListener() {
		// Note times arrive already converted to milliseconds.
		public void seekTo(int post) {
			player.seekTo(post);
		}
	};
	private View.OnClickListener faqClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					new VideoBuyClickListener(PlayController.this).onClick(v);
				} else {
					showNotPurchasedToast();
				}
			} else {
				ToastUtils.show(self, R.string.global_please_login);
				if (NetworkUtils.isNetworkAvailable(self)) {
					openLogin();
				} else {
					showLoginAlert(getString(R.string.global_please_login));
				}
			}
		}
	};
	/**
	 * Unlike the other gates, this one checks only login, not purchase; a guest gets the same
	 * toast and login route.
	 */
	private View.OnClickListener downloadClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLogin()) {
				new ControlClickListener(PlayController.this).onClick(v);
			} else {
				ToastUtils.show(self, R.string.global_please_login);
				if (NetworkUtils.isNetworkAvailable(self)) {
					openLogin();
				} else {
					showLoginAlert(getString(R.string.global_please_login));
				}
			}
		}
	};
	private AdapterView.OnItemClickListener videoItemClickListener = new AdapterView.OnItemClickListener() {
		// 切换课件前先保存播放进度
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			saveProgress();
			// switchCourseItem returns true after a switch and also when a wifi-only setting
			// blocked it, so the controls are toggled in both cases.
			if (switchCourseItem(position))
				toggleControls();
		}
	};

	private View.OnClickListener previousClickListener = new View.OnClickListener() {
		// 切换到上一个课件，切换前先保存播放进度
		public void onClick(View v) {
			// A negative position means there is no earlier item, and then nothing is saved or
			// switched.
			int previousPosition = playData.getPreviousPosition();
			if (previousPosition >= 0) {
				saveProgress();
				if (switchCourseItem(previousPosition)) {
					toggleControls();
				}
			}

		}
	};
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		// 切换到下一个课件，切换前先保存播放进度
		public void onClick(View v) {
			// A negative position means there is no later item, so the current one keeps playing
			// and nothing is saved.
			int nextPosition = playData.getNextPosition();
			if (nextPosition >= 0) {
				saveProgress();
				if (switchCourseItem(nextPosition)) {
					toggleControls();
				}
			}

		}
	};

	private View.OnClickListener controlPaperClickListener = new View.OnClickListener() {

		// 显示讲义、笔记面板
		public void onClick(View v) {
			// A buyer gets the note/handout panel opened before the tab listener runs.
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					showPaperMode();
					new ExamTabClickListener(PlayController.this).onClick(v);
				} else {
					showNotPurchasedToast();
				}
			} else {
				ToastUtils.show(self, R.string.global_please_login);
				if (NetworkUtils.isNetworkAvailable(self)) {
					openLogin();
				} else {
					showLoginAlert(getString(R.string.global_please_login));
				}
			}

		}

	};
	private PlayerListener.OnEventListener playerEventListener = new PlayerListener.OnEventListener() {
		// 播放、暂停时改变播放按钮图片
		public void onPlay() {
			playButton.setBackgroundResource(R.drawable.pause_button);
		}

		public void onPause() {
			playButton.setBackgroundResource(R.drawable.play_button);
		}
	};
	private View.OnClickListener controlNoteClickListener = new View.OnClickListener() {
		// 在讲义、视频模式间切换
		public void onClick(View v) {
			// videoMode is set true by showLectureMode and false by showVideoMode, so each click
			// flips to the other layout.
			if (videoMode) {
				showVideoMode();
			} else {
				showLectureMode();
			}
		}
	};

	private View.OnClickListener speedClickListener = new View.OnClickListener() {
		// 点击倍速按钮，未安装变速插件时先下载安装
		public void onClick(View v) {
			// Ignored while the control bar is hidden. After that the checks run in order: any
			// network, then wifi, then an install already in progress.
			if (controlLayout.getVisibility() == View.GONE) {
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(self)) {
				ToastUtils.show(self, "无法连接到互联网");
				return;
			}
			if (!NetworkUtils.isWifiConnected(self)) {
				ToastUtils.show(self, "在wifi环境下可使用");
				return;
			}
			if (addonInstalling) {
				ToastUtils.show(self, "正在安装变速插件");
				return;
			}
			// 131072：自动隐藏控制栏的消息
			handler.removeMessages(131072);
			// Installs only when neither this screen's flag nor Vitamio reports the player
			// library; addonInstalling stays true until the plugin broadcast reports failure or
			// success.
			if (!addonInstalled && !Vitamio.hasLibPlayer(self)) {
				addonInstalling = true;
				installVitamioPlugin();
			}
		}
	};
	/** 左下角按钮 */
	private View.OnClickListener toolLeftClickListener = new View.OnClickListener() {
		// 如果视频列表显示则隐藏列表，否则隐藏控制栏或暂停播放
		public void onClick(View v) {
			// Chosen in priority order. Controls shown with the list hidden slide the panels out,
			// leaving the show-tool button visible only when videoMode is false. Otherwise a
			// visible list is closed. Failing that, a prepared player is paused, or the controls
			// are toggled.
			if (controlLayout.getVisibility() != View.GONE
					&& videoListView.getVisibility() == View.GONE) {
				if (videoMode) {
					showToolButton.setVisibility(View.GONE);

				} else {
					showToolButton.setVisibility(View.VISIBLE);

				}
				textSizeTool.setVisibility(View.GONE);
				toolbarController.slideOutPanels();
			} else if (videoListView.getVisibility() == View.VISIBLE) {
				new PanelHideListener(PlayController.this).onClick(v);
			} else if (player.isPrepared()) {
				pausePlayback();
			} else {
				toggleControls();
			}
		}
	};
	/** 显示控制条按钮 */
	private View.OnClickListener showToolClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Dropping the pending auto-hide message stops a timer armed earlier from hiding the
			// controls again.
			new PrimaryActionListener(PlayController.this).onClick(v);
			handler.removeMessages(131072);
			showToolButton.setVisibility(View.GONE);

		}
	};
	/** 隐藏工具栏 */
	private View.OnClickListener hideToolClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Same hiding as the left button's first branch, and the auto-hide message is dropped
			// because the panels are already out.
			if (videoMode) {
				showToolButton.setVisibility(View.GONE);

			} else {
				showToolButton.setVisibility(View.VISIBLE);

			}
			textSizeTool.setVisibility(View.GONE);
			toolbarController.slideOutPanels();
			handler.removeMessages(131072);
		}
	};

	/**
	 * 播放或者暂停
	 */
	private View.OnClickListener playClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// isPrepared serves as the playing test: a prepared player is paused, anything else is
			// started.
			if (player.isPrepared()) {
				player.setPausedByUser(true);
				pausePlayback();
			} else {
				player.setPausedByUser(false);
				startPlayback();
			}

		}
	};
	/**
	 * 收藏课件
	 */
	private View.OnClickListener favoritesClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Nothing can be favourited without a current item; this gate shows plain toasts
			// rather than the dialogs used elsewhere.
			if (playData.getCurrentNode() == null) {
				return;
			}
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					new FavoriteClickListener(PlayController.this).onClick(v);
				} else {
					ToastUtils.show(PlayController.this, "您还未购买课程");
				}
			} else {
				ToastUtils.show(PlayController.this, "您还未登录");
			}
		}
	};
	/**
	 * 进度条滑动事件
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		// The seek bar holds milliseconds, so its progress goes straight to seekTo; playback
		// resumes and the handout follows the new second. autoHideControls then either hides the
		// controls or re-arms their timer.
		public void onStopTrackingTouch(SeekBar bar) {
			if (player.isPrepared()) {
				player.seekTo(seekBar.getProgress());

				startPlayback();
				syncPaperPosition();
			}
			autoHideControls();
		}

		public void onStartTrackingTouch(SeekBar bar) {
			if (player.isPrepared()) {
				syncPaperPosition();
			}

		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromUser) {
			if (!player.isPrepared()) {
				return;
			}
			if (!fromUser) {
				// 不是用户拖动时不更新时间
				return;
			}
			// A zero max prints 0/0. Otherwise both times are divided by 1000 before formatting,
			// so a drag to 95000 shows formatTime(95) over the duration in seconds.
			if (seekBar.getMax() == 0) {
				progressTextView.setText("0/0");
			} else {
				// 更新进度
				progressTextView.setText(TimeUtil.formatTime(progress / 1000)
						+ "/" + TimeUtil.formatTime(player.getDuration() / 1000));
			}
		}
	};
	/**
	 * Both helpers receive this activity; playerTouchListener hands drag fractions to seekGesture
	 * and passes a touch that ended without a seek to tapListener.
	 */
	private final SeekGestureListener seekGesture = new PlayStateListener(this);
	private final View.OnTouchListener tapListener = new PlayerTouchListener(this);
	/**
	 * 屏幕触碰事件，横向滑动快进快退
	 */
	private View.OnTouchListener playerTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// gestureStartX below 0 means no start is known, and moves are ignored until a
				// down event sets it.
				gestureStartX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (gestureStartX >= 0 && view.getWidth() > 0) {
					fastTextView.setVisibility(View.VISIBLE);
					// The drag is given as a fraction of the view width: starting at x=100 and
					// moving to x=400 on a 1200-pixel view passes 0.25.
					seekGesture.onSeek((event.getX() - gestureStartX)
							/ (float) view.getWidth());
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A seek is committed only if at least one move happened during this gesture. Taps
				// and cancels with no move leave the position untouched; a tap shows or hides the
				// controls.
				if (seekBaseTime != -1) {
					commitSeek();
					seekGesture.onStart();
				} else {
					tapListener.onTouch(view, event);
				}
				fastTextView.setVisibility(View.GONE);
				// The overlay is hidden and the gesture helper finished whether the touch became a
				// seek or a tap.
				seekGesture.onFinish();
				break;
			default:
				break;
			}
			// Every event is reported as consumed, so the view's other touch handling does not
			// receive it.
			return true;
		}
	};
	/**
	 * 播放状态监听
	 */
	private PlayerListener.OnStateListener playStateListener = new PlayerListener.OnStateListener() {
		public void onBuffering() {
			LogUtil.info(tag, "缓冲");
		}

		// A stop reported by the player also stores progress, besides the saves on switching,
		// pausing and exit.
		public void onStopped() {
			saveProgress();
		}
	};

	/**
	 * 播放进度监听
	 */
	private PlayerListener.OnProgressListener playerProgressListener = new PlayerListener.OnProgressListener() {
		public void onProgress(int progress) {
			LogUtil.info(tag, "progress:" + progress);
			// Negative positions are logged and dropped; each valid tick moves the seek bar and
			// writes the position under the current item's time text.
			if (progress >= 0) {
				updateSeekBar(progress);
				progressRecorder.saveProgress(playData.getTimeText(),
						progress);
			} else {
				LogUtil.info(tag, "progress无效");
			}
		}
	};
	/**
	 * 播放错误监听
	 */
	private OnPlayerErrorListener playerErrorListener = new OnPlayerErrorListener() {
		public void onError() {
			LogUtil.info(tag, "视频播放失败");
			// pausePlayback also puts the play image back on the button before the failure toast
			// appears.
			pausePlayback();
			ToastUtils.show(PlayController.this,
					com.obdera.frame.player.R.string.player_play_fail);

		}
	};
	/**
	 * 加载状态监听
	 */
	private PlayerLoadListener playerLoadListener = new PlayerLoadListener() {
		public void onLoading() {
			LogUtil.info("load", "正在加载");
		}

		public void onLoaded() {
			LogUtil.info("load", "加载完成");
		}
	};
	/**
	 * 播放完成监听
	 */
	private PlayerListener.OnCompletionListener playerCompletionListener = new PlayerListener.OnCompletionListener() {
		public void onCompletion() {
			saveProgress();
			pausePlayback();
			toggleControls();
		}
	};
	/**
	 * 讲义同步播放位置
	 */
	private PaperUI.OnSyncPlayerListener syncPlayerListener = new PaperUI.OnSyncPlayerListener() {
		// Seconds from the handout are passed as text to PaperSelectListener and the handout is
		// re-synced; nothing happens until the player is prepared.
		public void playTo(int seconds) {
			if (player.isPrepared()) {
				new PaperSelectListener(PlayController.this).onTimeClick(String.valueOf(seconds));
				syncPaperPosition();
			}
		}
	};

	private View.OnClickListener electiveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PageExtra.isLogin()) {
				if (PageExtra.isBuy()) {
					if (NetworkUtils.isNetworkAvailable(PlayController.this)) {
						new LoginClickListener(PlayController.this).onClick(v);
					} else {
						ToastUtils.show(self, "亲，你的网络不给力");
					}
				} else {
					showNotPurchasedToast();
				}
			} else {
				ToastUtils.show(self, "您尚未登陆");
			}
		}
	};
	private View.OnClickListener closeNoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			hideNotePanel();
		}
	};

	private DialogInterface.OnClickListener dialogPrimaryListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialogBase, int buttonId) {
			dialogBase.dismiss();
			exitPlayer();
		}
	};

	// 登录提示框按钮
	private DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialogBase, int buttonId) {
			// Positive opens the login screen before dismissing; negative only dismisses.
			if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
				dialogBase.dismiss();
			} else if (buttonId == DialogInterface.BUTTON_POSITIVE) {
				openLogin();
				dialogBase.dismiss();
			}
		}
	};
	private OnPaperListLoadListener paperListener = new OnPaperListLoadListener() {
		public void onListLoadSuccess() {
			syncPaperPosition();
		}

		public void onListLoadFailed() {
			LogUtil.info(tag, "讲义列表加载失败");
		}
	};
	OnPaperDataListener paperEventListener = new OnPaperDataListener() {
		public void onLoadFailed() {
			LogUtil.info(tag, "讲义加载失败");
		}
	};
	private PaperActionListener paperCallback = new PaperActionListener() {
		public void startPlay(String timeTxt) {
			// The navigator maps the handout's time text to an item position; a negative result
			// leaves the current item playing.
			int position = playData.switchNodeByTime(timeTxt);
			if (position >= 0) {
				switchCourseItem(position);
				toggleControls();
			}
		}
	};
	/** 切换到视频 */
	private View.OnClickListener paperVideoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showVideoMode();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(tag, "onCreate");
		initComponents();
		// Support must be known before initPlayerViews, whose player choice calls
		// isVitamioSupported.
		checkVitamioSupport();
		initPlayerViews();
		registerLoginReceiver();
	}

	private void initPlayerViews() {
		// Reads playData, so initComponents must already have built the navigator.
		refreshFavoriteState();
		sourceMode = AppConfig.getInstance()
				.getPlayMode();
		// Two handout views over the same course: notePaperUi goes into the note panel layout and
		// paperUi into the main handout container, and both report through the same load
		// listeners.
		notePaperUi = new PaperUIForClass(self, cwareId, cwareUrl,
				playData.getTimeText(), paperCallback);
		paperUi = new PaperUIForClass(self, cwareId, cwareUrl,
				playData.getTimeText(), paperCallback);
		paperContainer.addView(paperUi);
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness); // 音量视频进度提示背景
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		fastTextView = (TextView) findViewById(R.id.fast_textview);
		paperLayout.addView(notePaperUi);
		seekBar = (SeekBar) this.findViewById(R.id.trackSeekbar);
		progressTextView = (TextView) this.findViewById(R.id.progressTextView);
		hideToolButton = (Button) findViewById(R.id.player_hide_tool);
		previousButton = (ImageView) this.findViewById(R.id.previousButton);
		playButton = (ImageView) this.findViewById(R.id.playButton);
		nextButton = (ImageView) this.findViewById(R.id.nextButton);
		controlNoteButton = (Button) findViewById(R.id.control_note_btn);
		paperUi.paperLoader.setOnListLoadListener(paperListener);
		paperUi.paperLoader.setOnDataListener(paperEventListener);
		toolsRelLayout = (RelativeLayout) this
				.findViewById(R.id.player_layout_tools_rel);
		// Alpha 1 of 255 keeps the tools background almost transparent; showPaperMode raises it to
		// 10 and hideNotePanel lowers it to 0.
		toolsRelLayout.getBackground().setAlpha(1);
		notePaperUi.paperLoader.setOnDataListener(paperEventListener);
		notePaperUi.paperLoader.setOnListLoadListener(paperListener);
		noteAndPaperLayout = (LinearLayout) findViewById(R.id.noteandpaperlayout);
		noteAndPaperLayout.setBackgroundColor(Color.TRANSPARENT); // 透明的
		videoListAdapter = new VideoListAdapter(self, playData.getItems());
		videoListView.setAdapter(videoListAdapter);
		titleTextView.setText(playData.getCurrentNode().getVideoName());
		// The stored download state of the opening item is handed to the navigator, which starts
		// it at position 0.
		int state = courseDataManager.getDownloadType(cwareId,
				playData.getTimeText());
		playData.playAt(state, 0);
		// A node order of 0 opens in lecture mode, anything else in video mode.
		if (playData.getNodeOrder() == 0) {
			showLectureMode();
		} else {
			showVideoMode();
		}
		toolbarController.bindViews(titleLayout, toolsLayout, controlLayout,
				noteAndPaperLayout);
		// Player choice, first match wins. Vitamio disabled in properties gives VideoPlayer with
		// the speed button hidden. A system-player setting gives VideoPlayer. CPU support plus an
		// installed library gives VitamioPlayer with speed control. Anything else falls back to
		// VideoPlayer.
		if (properties.getProperty("hasVitamio").equals("false")) {
			useVitamio = false;
			player = new VideoPlayer(self, playData, cwareId);
			speedButton.setVisibility(View.GONE);
		} else if (AppConfig.getInstance().isUseSystemPlayer()) {
			useVitamio = false;
			player = new VideoPlayer(self, playData, cwareId);
		} else if (isVitamioSupported()
				&& Vitamio.hasLibPlayer(self)) {
			useVitamio = true;
			player = new VitamioPlayer(self, playData, cwareId);
			speedButton.setOnClickListener(new SpeedToggleListener(this));
		} else {
			useVitamio = false;
			player = new VideoPlayer(self, playData, cwareId);
		}
		playSpeed = AppConfig.getInstance().getSpeedMode();
		// The player is marked current only when the configured play mode is 0.
		player.setCurrent(sourceMode == 0);
		player.setOnStateListener(playStateListener); // 播放状态监听
		player.setOnProgressListener(playerProgressListener); // 播放进度监听
		player.setOnErrorListener(playerErrorListener); // 播放错误监听
		player.setOnErrorListener(new PlayErrorListener(this)); // 出错原因，先于上一个
		player.setOnPlayRequestListener(new PlayRequestListener(this));
		player.setOnLoadListener(playerLoadListener); // 加载状态监听
		player.setOnCompletionListener(new PlayFinishListener(this)); // 播放完成
		paperUi.setOnSyncPlayerListener(syncPlayerListener); // 讲义同步
		// Tapping the help image hides it and reveals the left tool button after a 3000 ms delay.
		helpImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						helpImageView.setVisibility(View.GONE);
						toolLeftButton.setVisibility(View.VISIBLE);
					}
				}, 3000);
			}
		});
		player.setOnEventListener(playerEventListener);
		player.setOnPreparedListener(new SpeedCycleListener(this));
		player.setOnTouchListener(playerTouchListener);
	}

	private void checkVitamioSupport() {
		// CPU support is checked and stored only when the properties enable Vitamio; otherwise the
		// support flag is not set here.
		if (properties.getProperty("hasVitamio").equals("true")) { // 需要vitamio支持
			setVitamioSupported(CPUUtils.isVitamioSupport());
		}
	}

	@Override
	protected void setPlayerLayout() {
		setContentView(R.layout.player_layout);
	}

	@Override
	protected void onStart() {
		LogUtil.info(tag, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtil.info(tag, "onResume");
		// Playback restarts only for a prepared player, and the controls are toggled on every
		// resume.
		resumePlayback();
		toggleControls();
		// 按横屏设置画面尺寸
		if (useVitamio) {
			// The size is passed longer side first, so a portrait reading of 800×1280 is sent as
			// 1280, 800.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			if (screenWidth > screenHeight)
				player.setScreenSize(screenWidth, screenHeight);
			else
				player.setScreenSize(screenHeight, screenWidth);
		}
		// A new receiver is registered on every resume to pair with the unregister in onPause.
		registerAddonReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtil.info(tag, "onPause");
		// With node order 0 the player is both saved and paused; for other orders only progress is
		// saved and playback continues.
		if (player.isPrepared()) {
			if (playData.getNodeOrder() == 0) {
				saveProgress();// 保存播放进度
				pausePlayback();
			} else {
				saveProgress();// 保存播放进度
			}
		}
		// Pairs with the registration in onResume, so the addon receiver is active only while the
		// screen is in the foreground.
		unregisterReceiver(addonReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.info(tag, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.info(tag, "onDestroy");
		super.onDestroy();
		// Receivers and dialogs are released after super.onDestroy.
		unregisterReceiver(loginReceiver);
		dismissExitPopup();
		dismissDialog();
		dismissAlert();
		// The sync service starts only when the device is online and the user is logged in.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (PageExtra.isLogin()) {
				Intent intentSync = new Intent(this, SyncService.class);
				getApplicationContext().startService(intentSync);
			}
		}

		// The player is destroyed before the handout loaders stop, and both handout fields are
		// then set to null.
		if(player!=null)
		{
			player.destroy();
		}
		// A handout that answers after this would reach views that are gone.
		paperUi.stopLoading();
		notePaperUi.stopLoading();
		paperUi = null;
		notePaperUi = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 with result 1 carries a millisecond position, 0 when the extra is missing,
		// which is stored, sought, drawn on the seek bar and played from.
		if (requestCode == 0 && resultCode == 1) {
			// 视频详情
			LogUtil.debug(tag, "position=" + data.getIntExtra("position", 0));
			lastPosition = data.getIntExtra("position", 0);
			player.seekTo(data.getIntExtra("position", 0));// 设置播放进度
			updateSeekBar(data.getIntExtra("position", 0));
			startPlayback();
			toggleControls();
		}
		// 登录页面返回登录成功
		if (requestCode == 131074
				&& resultCode == 131075) {
			// Request 131074 is the one openLogin starts; result 131075 from it closes the player.
			exitPlayer();
		}
	}

	private void registerLoginReceiver() {
		loginReceiver = new LoginReceiver();
		// 登录成功广播
		IntentFilter loginFilter = new IntentFilter();
		// LoginReceiver compares against this same action string, ignoring case.
		loginFilter.addAction("com.obdera.chinaacc.caishui.pad.Login");
		registerReceiver(loginReceiver, loginFilter);
	}

	private void registerAddonReceiver() {
		addonReceiver = new AddonDownloadReceiver();
		// 变速插件加载广播
		IntentFilter addonFilter = new IntentFilter();
		addonFilter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(addonReceiver, addonFilter);
	}

	private void saveStudyRecord() {
		// 未开启时不保存学习行为
		if (!PageExtra.isBuy()) {
			return;
		}
		// The cast relies on paperUi being the PaperUIForClass made in initPlayerViews; the action
		// table it records is stored only when present.
		PaperUIForClass tmpPage = (PaperUIForClass) paperUi;
		tmpPage.recordStudyAction(lastStudyTime, PageExtra
				.getUid());
		Hashtable action = tmpPage.studyAction;
		if (action != null) {
			StudyActionStore.saveStudyActions(action);
			LogUtil.info(tag, "生成学习行为数据" + action.toString());
		}
	}

	private void initComponents() {

		courseDataManager = new CourseRecordStore(self);
		// Progress is kept per user, course and subject, and within that by each item's time text.
		progressRecorder = new NoteSaver(self, PageExtra.getUid(),
				cwareId, PageExtra.getSubjectId());
		toolbarController = new PlayerAnimationHelper();
		sourceTag = getIntent().getStringExtra("cName");
		// Built from the inherited nodeIndex and nodeList; every later item lookup, move and
		// time-text read goes through it.
		playData = new NodeNavigator(nodeIndex, nodeList);
		downloadController = new DownloadController(
				self, PageExtra.getUid(), cwId, cwareId,
				cwareUrl, PageExtra.getSid(), courseDataManager);
		// A download begun here is unpacked with the courseware key, which the download list also asks for on opening.
		if (NetworkUtils.isConnected(self) && StringUtils.isEmpty(AppConfig.getInstance().getPersonalKey(cwId))) {
			BaseApplication.getInstance().addToRequestQueue(new PersonalKeyRequest(cwId,
					new Response.Listener<String>() {
						public void onResponse(String response) {
						}
					}, null), tag);
		}
	}

	// 加载handler
	@Override
	protected void initMessageHandler() {
		handler = new PlayHandler(this);
	}

	@Override
	protected void findViews() {
		super.findViews();

		favoritesButton = (ImageView) findViewById(R.id.favoritesButton);
		noteButton = (Button) findViewById(R.id.noteButton);
		noteLayout = findViewById(R.id.noteLayout);

		paperVideoButton = (Button) findViewById(R.id.paperVideoButton);
		paperLayout = (LinearLayout) findViewById(R.id.paperLayout);
		audioModelLayout = (LinearLayout) findViewById(R.id.audio_model);
		paperContainer = (LinearLayout) findViewById(R.id.paperView);
		listButton = (TextView) findViewById(R.id.list_btn);
		downloadButton = (TextView) findViewById(R.id.player_download_btn);
		faqButton = (TextView) findViewById(R.id.faq_btn);
		examButton = (TextView) findViewById(R.id.exam_btn);

		toolLeftButton = (Button) findViewById(R.id.tool_left_trans);

		videoListView = (ListView) findViewById(R.id.videoListView);

		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
		helpImageView = (ImageView) findViewById(R.id.helpImageView);
		hideToolButton = (Button) findViewById(R.id.player_hide_tool);
		textSizeTool = (LinearLayout) findViewById(R.id.player_txtsize_tool);
		closeNotePaperView = (ImageView) findViewById(R.id.closeNotePaperImageView);

		controlPaperButton = (Button) findViewById(R.id.control_paper_btn);
		speedButton = (View) findViewById(R.id.speed_btn);
		showToolButton = (View) findViewById(R.id.player_show_tool);
		titleTextView = (TextView) findViewById(R.id.titleTextView);

		paperButton = (Button) findViewById(R.id.paperButton);
		controlNoteButton = (Button) findViewById(R.id.control_note_btn);
	}

	@Override
	protected void bindListeners() {
		electiveButton.setOnClickListener(electiveClickListener);
		this.favoritesButton.setOnClickListener(favoritesClickListener);
		this.previousButton.setOnClickListener(new PrevVideoClickListener(this));
		this.playButton.setOnClickListener(new PlayPauseListener(this));
		this.nextButton.setOnClickListener(new PlayButtonListener(this));
		this.paperVideoButton.setOnClickListener(new StartPlayClickListener(this));
		noteButton.setOnClickListener(new NoteTabClickListener(this));
		this.speedButton.setOnClickListener(speedClickListener);
		listButton.setOnClickListener(listButtonListener);
		faqButton.setOnClickListener(faqClickListener);
		examButton.setOnClickListener(examClickListener);
		downloadButton.setOnClickListener(downloadClickListener);
		videoListView.setOnItemClickListener(new ChapterItemClickListener(this));
		toolLeftButton.setOnClickListener(toolLeftClickListener);

		this.showToolButton.setOnClickListener(showToolClickListener);
		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		closeNotePaperView.setOnClickListener(new DialogCloseListener(this));
		controlNoteButton.setOnClickListener(controlNoteClickListener);
		paperButton.setOnClickListener(new PaperTabClickListener(this));
		controlPaperButton.setOnClickListener(controlPaperClickListener);
		hideToolButton.setOnClickListener(hideToolClickListener);
	}

	protected void openCenterPaper() {
		// inPlayer is cleared before leaving for another screen; openFaq, openLogin and
		// openElectiveCenter do the same.
		inPlayer = false;
		Intent intentToPaper = new Intent(self,
				CenterPaperActivity.class);
		intentToPaper.putExtra("fromPlayer", true);
		startActivity(intentToPaper);
		overridePendingTransition(R.anim.activity_left_in, 0);
	}

	/**
	 * 显示笔记、讲义面板
	 */
	protected void showPaperMode() {
		// Alpha 10 of 255 gives the tools and panel backgrounds a slight tint while the panel is
		// open.
		toolsRelLayout.getBackground().setAlpha(10);
		noteAndPaperLayout.getBackground().setAlpha(10);
		noteAndPaperLayout.setVisibility(View.VISIBLE);
		paperButton.setBackgroundResource(R.drawable.player_paper_normal);
		paperButton.setTextColor(getResources().getColor(
				R.color.player_note_btn_press));
		noteButton.setBackgroundResource(R.drawable.player_note_press);
		noteButton.setTextColor(getResources().getColor(R.color.white));
		toolbarController.showRightPanel();

		// Built once per item: switchCourseItem sets noteView to null, so the next opening creates
		// it with the new time text and current position.
		if (noteView == null) {
			noteView = new NotePanel(self, cwareId,
					playData.getTimeText(), paperTimeline, player.getCurrentPosition());
			noteView.setSeekListener(new SeekCompleteListener(this));
		}

	}

	final void openFaq() {
		inPlayer = false;
		// 在播放界面打开问答
		Intent launchFaqList = new Intent(self,
				FaqFromActivity.class);
		launchFaqList.putExtra("siteCourseID", CourseWareService
				.getSiteCourseId(cwId));
		// The question number is the current item's time text passed through
		// StringUtils.normalize.
		launchFaqList.putExtra("QNo",StringUtils.normalize(playData.getTimeText()));
		String videoUrl = com.obdera.frame.config.AppConfig.getInstance()
				.getProperties().getProperty("imageapi");
		// The handout section for the current second, milliseconds divided by 1000, is built into
		// the URL with the image API base, course URL and ids.
		String divid = paperTimeline.getDivId(player.getCurrentPosition() / 1000);
		launchFaqList.putExtra("url", PaperUrlBuilder.build(paperUi.paperLoader
				.getPaperUrl(),videoUrl,cwareUrl, divid, cwareId, playData
				.getTimeText()));
		// 2：视频
		launchFaqList.putExtra("type", 2);
		launchFaqList.putExtra("from", "<<" + sourceTag + ">>"
				+ playData.getCurrentNode().getVideoName());
		startActivity(launchFaqList);
	}

	final void handleDownload() {
		// A non-buyer may download only items whose description is not "0"; a "0" item opens the
		// renewal dialog. A buyer needs a download level of 1 from the record store.
		if (!PageExtra.isBuy()) {
			if (playData.getCurrentNode().getWareDesc().equals("0")) {
				ExamRenewDialog dialog = new ExamRenewDialog(self);
				dialog.checkPurchase(false);
				return;
			}
		} else {
			int level = courseDataManager
					.getDownloadOpen(PageExtra.getSubjectId(),
							PageExtra.getUid());
			if (level != 1) {
				// 课件七天后才能下载
				ToastUtils.show(getApplicationContext(),
						R.string.download_after_seven_days);
				return;
			}
		}
		DownloadPosition task = new DownloadPosition(
				playData.getPosition());
		// A queued task is paused only when it is the manager's active task for this course and
		// position; any other queued match is reported as waiting.
		if (downloadController.getDownloadingList().contains(task)) {
			if (DownloadManager.getCurrentTask() != null
					&& DownloadManager.getCurrentTask()
							.getCwareId().equals(cwareId)
					&& DownloadManager.getCurrentTask()
							.getPosition().equals(task)) {
				downloadController.onPause(task, playData
						.getCurrentNode());
				ToastUtils.show(self, "暂停下载");
			} else {
				ToastUtils.show(self, "等待下载中");
			}
		} else if (courseDataManager.isDownloaded(cwareId,
				playData.getTimeText())) {
			ToastUtils.show(getApplicationContext(),
					R.string.player_load_course_suc);
		} else {
			// The task type comes from the current item's media with mode "1". Node type 4 resumes
			// through onRetry and other types start a new download, both only when canDownload
			// allows.
			int taskType = downloadController.checkMediaMode(
					playData.getCurrentNode(), "1");
			if (playData.getNodeType() == 4) {
				if (downloadController.canDownload()) {
					downloadController.onRetry(task, playData
							.getCurrentNode(), taskType);
					ToastUtils.show(self, "继续下载");
				}
			} else {
				if (downloadController.canDownload()) {
					downloadController.startDownload(task,
							playData.getCurrentNode(), taskType);
					ToastUtils.show(self, "开始下载");
				}
			}
		}
	}

	final void saveProgress() {
		// Nothing is saved without a current item, or unless the player is prepared or completed.
		if (playData.getCurrentNode() == null) {
			return;
		}
		if (player.isPrepared() || player.isCompleted()) {
			int progress = 0;

			// A completed item is recorded as 0; otherwise a position of 0 or less is not written,
			// so an unknown position never replaces a stored one.
			if (!player.isCompleted()) {
				progress = player.getCurrentPosition();
				if (progress <= 0)
					return;

			}

			progressRecorder.saveProgress(playData.getTimeText(),
					progress);
		}
	}

	/**
	 * Returns false when the item is missing, locked for a non-buyer, or needs a network that is
	 * absent. Returns true both after a switch and when a wifi-only setting blocks it. On any
	 * block the navigator is moved back to the old position.
	 */
	boolean switchCourseItem(int position) {
		boolean switched = false;
		PlayableCware targetWare = playData.getNodeAt(position);
		if (targetWare != null) {
			// Only items with description "0" are locked for non-buyers; logged-in users get the
			// dialog and guests the login alert.
			if (!PageExtra.isBuy()
					&& "0".equals(targetWare.getWareDesc())) {
				if (PageExtra.isLogin()) {
					showNotPurchasedToast();
				} else {
					showLoginAlert(getString(R.string.please_buy_course));
				}
			} else {
				int oldPosition = playData.getPosition();
				// The navigator moves before the checks because getTimeText must read the new
				// item; each failed check moves it back.
				playData.moveTo(position);
				CourseRecordStore dbm = new CourseRecordStore(self);
				int downloadState = dbm.getDownloadType(cwareId,
						playData.getTimeText());
				// A download state of -1 is the only one that triggers the network and wifi-only
				// checks.
				if (downloadState == -1) {
					if (!NetworkUtils.isNetworkAvailable(self)) {
						ToastUtils.show(getApplicationContext(),
								R.string.global_no_internet);
						playData.moveTo(oldPosition);
						return false;
					}
					if (AppConfig.getInstance().isWifiOnly()
							&& !NetworkUtils.isWifiConnected(self)) {
						ToastUtils.show(getApplicationContext(),
								R.string.global_open_only_wifi);
						playData.moveTo(oldPosition);
						return true;
					}
				}
				titleTextView.setText(targetWare.getVideoName());
				refreshFavoriteState();
				playData.playAt(downloadState, 0);
				// 笔记面板按新视频重建
				noteView = null;
				// Media type 0 opens lecture mode, any other type video mode.
				if (targetWare.getMediaType() == 0) {
					showLectureMode();
				} else {
					showVideoMode();
				}

				// The old item is paused before the new source is handed to the player.
				player.pause();
				// State 1 plays by name when the player prefers that; other non-negative states
				// play the URL with the course key; negative states play by name with the session
				// id.
				if (downloadState >= 0) {
					if (downloadState == 1 && player.prefersPlayByName()) {
						player.playByName(playData.getNodeName(),
								PageExtra.getSid());
					} else {
						player.playByUrl(
								playData.getNodeUrl(),CourseFileConfig.key);
					}
				} else {
					player.playByName(playData.getNodeName(),
							PageExtra.getSid());
				}
				// Both handout views load the new item's handout so they follow the switch.
				paperUi.paperLoader.loadPaper(
						playData.getNodeUrl(),CourseFileConfig.key, playData
								.getTimeText());
				notePaperUi.paperLoader.loadPaper(playData.getNodeUrl(), CourseFileConfig.key, playData.getTimeText());
				switched = true;
			}
		}
		return switched;
	}

	// 切換到講義模式
	final void showLectureMode() {
		// videoMode is true in this lecture layout: the audio layout, text-size tools and
		// show-tool button are hidden and the toggle button reads 讲义.
		videoMode = true;
		this.audioModelLayout.setVisibility(View.GONE);
		this.paperVideoButton.setVisibility(View.VISIBLE);
		this.paperVideoButton.setText("讲义");
		progressTextView.setTextColor(getResources().getColor(R.color.player_time_text));
		textSizeTool.setVisibility(View.GONE);
		showToolButton.setVisibility(View.GONE);
	}

	// 切換到視頻模式
	final void showVideoMode() {
		// videoMode is false here, and the audio layout, text-size tools and show-tool button are
		// shown.
		videoMode = false;
		this.audioModelLayout.setVisibility(View.VISIBLE);
		this.paperVideoButton.setVisibility(View.VISIBLE);
		this.paperVideoButton.setText("视频");
		progressTextView.setTextColor(getResources().getColor(
				R.color.player_paper_time_text));
		textSizeTool.setVisibility(View.VISIBLE);
		showToolButton.setVisibility(View.VISIBLE);
	}

	private void refreshFavoriteState() {
		if (FavoriteManager.isFavorite(playData.getTimeText(), cwareId,
				PageExtra.getUid())) {
			favoritesButton
					.setImageResource(R.drawable.video_btn_sc_highlight);
		} else {
			favoritesButton.setImageResource(R.drawable.video_btn_sc_normal);
		}
	}

	final void autoHideControls() {
		// Acts only while the controls are shown. During steady playback the panels slide out and
		// the list and left button hide. While paused or buffering, the 10000 ms auto-hide is
		// re-armed instead, so the controls stay up.
		if (!controlsShown) {
			return;
		}
		if (player.isPlaying() && !player.isBuffering()) {
			if (videoMode) {
				showToolButton.setVisibility(View.GONE);
				textSizeTool.setVisibility(View.GONE);
			} else {// 当前音频模式
				showToolButton.setVisibility(View.VISIBLE);
				textSizeTool.setVisibility(View.VISIBLE);
			}
			controlsShown=false;
			toolbarController.slideOutPanels();
			videoListView.setVisibility(View.GONE);
			toolLeftButton.setVisibility(View.GONE);
		} else {
			// 131072：自动隐藏控制栏的消息
			handler.removeMessages(131072);
			handler.sendEmptyMessageDelayed(131072, 10000);
		}
	}

	final void toggleControls() {
		// Showing arms a 10000 ms auto-hide. Toggling while shown cancels the pending message and
		// hides at once if playback is steady, or re-arms the timer otherwise.
		if (!controlsShown) {
			controlsShown=true;
			showToolButton.setVisibility(View.GONE);
			toolbarController.slideInPanels();
			handler.removeMessages(131072);
			handler.sendEmptyMessageDelayed(131072, 10000);
		} else {
			handler.removeMessages(131072);
			autoHideControls();
		}
	}

	final void exitPlayer() {
		// Study actions and progress are saved only for a prepared player; the result -1 equals
		// Activity.RESULT_OK for the calling screen.
		if (player != null&&player.isPrepared()) {
			paperUi.stopLoading();
			notePaperUi.stopLoading();
			saveStudyRecord();
			saveProgress();
		}
		setResult(-1);
		finish();
	}

	final void updateSeekBar(int position) {

		int videoLength = player.getDuration();
		// A zero duration falls back to a 180000 ms scale. Positions outside 0 to max−1 leave the
		// thumb where it is, for example 200000 on that default scale.
		if (videoLength == 0) {
			videoLength = 3 * 60 * 1000;
		}
		seekBar.setMax(videoLength);
		if (!(position < 0 || position >= seekBar.getMax())) {
			seekBar.setProgress(position);
		}
	}

	final void startPlayback() {
		// The play button image is set here directly as well as through playerEventListener's
		// onPlay.
		player.setPausedByUser(false);
		player.start();
		playButton.setBackgroundResource(R.drawable.pause_button);
	}

	final void pausePlayback() {
		player.setPausedByUser(false);
		player.pause();
		playButton.setBackgroundResource(R.drawable.play_button);
	}

	void fastSeek(float x) {
		// The first move of a drag captures the base position, clamped to 0, and shows the seek
		// overlay.
		if (seekBaseTime == -1) {
			seekBaseTime = player.getCurrentPosition();
			if (seekBaseTime < 0) {
				seekBaseTime = 0;
			}
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}
		// The icon depends only on the sign of x × duration. A rightward drag (positive x) shows
		// the forward image and a leftward drag shows the rewind image.
		if (x * player.getDuration() > 0) {
			operationBg.setImageResource(R.drawable.fast_foward);
		} else {
			operationBg.setImageResource(R.drawable.fast_rewind);
		}
		// Target is fraction × duration + base, for example 0.25 × 600000 + 60000 = 210000 ms. A
		// target at or past the end is pulled back to 5000 ms before it (0.95 × 600000 + 60000
		// gives 595000), and a negative one becomes 0.
		seekTarget = (int) (x * player.getDuration()) + seekBaseTime;
		if (seekTarget >= player.getDuration()) {
			seekTarget = player.getDuration() - 5 * 1000;
		} else if (seekTarget < 0) {
			seekTarget = 0;
		}
		updateSeekBar(seekTarget);
		progressTextView.setText(TimeUtil.formatTime(seekTarget / 1000) + "/"
				+ TimeUtil.formatTime(player.getDuration() / 1000));
		progressTextView.invalidate();

		// The overlay shows the target time in colour over the total, both in seconds.
		fastTextView.setText(Html.fromHtml("<font color='#0E85C5'>"
				+ TimeUtil.formatTime(seekTarget / 1000) + "</font>" + "/"
				+ TimeUtil.formatTime(player.getDuration() / 1000)));
		fastTextView.invalidate();
	}

	final void commitSeek() {
		// Applies the last target from fastSeek and moves the handout to match; resetSeek is what
		// clears the drag state.
		player.seekTo(seekTarget);
		syncPaperPosition();
	}

	final void resetSeek() {
		// Both markers return to -1, so moves are ignored until the next down event, and that
		// gesture is a tap unless a move sets a new base.
		gestureStartX = -1;
		seekBaseTime = -1;
		volumeBrightnessView.setVisibility(View.INVISIBLE);
	}

	final void updateTimeDisplay() {
		// Refreshes only while playing: the seek bar, the handout section and the current/total
		// text in seconds.
		if (player.isPlaying()) {
			int curPos = player.getCurrentPosition();
			updateSeekBar(curPos);
			syncPaperPosition();
			String curTimeStr = TimeUtil
					.formatTime(player.getCurrentPosition() / 1000);
			String totalTimeStr = TimeUtil.formatTime(player
					.getDuration() / 1000);

			progressTextView.setText(curTimeStr + "/" + totalTimeStr);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.info(tag, "onKeyDown");
		// Menu toggles the controls and still falls through to the base handler.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only the first back event, with repeat count 0, is handled, and locked presses are
			// consumed. A prepared player is paused, then back exits if the exit popup is already
			// up, or hands off to ActionClickListener. An unprepared player exits at once.
			if (backPressLocked) {
				return true;
			} else {
				if (player.isPrepared()) {
					player.setPausedByUser(true);
					pausePlayback();
					if (exitPopup != null && exitPopup.isShowing()) {
						exitPlayer();
						return true;
					} else {
						new ActionClickListener(this).onClick(getWindow().getDecorView());
						return true;
					}
				} else {
					exitPlayer();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	final void showExitPopup() {
		LogUtil.info("", "打开关闭对话");
		// The popup is created once and reused; it is shown at the bottom centre of the player
		// layout only if not already showing.
		if (exitPopup == null) {
			exitPopup = new ExitPopupWindow(self, new ExitDialogClickListener(this));
		}
		if (!exitPopup.isShowing()) {
			View view = findViewById(R.id.fl_player_layout);
			exitPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// 取消exit提示框
	final void dismissExitPopup() {
		// Dismissing also drops the instance, so the next showExitPopup builds a new one.
		if (exitPopup != null && exitPopup.isShowing()) {
			exitPopup.dismiss();
			exitPopup = null;
		}
	}

	final void showNotPurchasedToast() {
		// Not shown once the activity is finishing; "选课" opens the elective centre, "继续" resumes playback.
		if (self != null && !isFinishing()) {
			// The dialog field is shared with showLoginAlert, so it holds only the latest of the
			// two dialogs; dismissDialog and dismissAlert both clear it.
			dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您还未购买课程")
					.setPositiveButton("继续", new ExitConfirmListener(this))
					.setNegativeButton("选课", new ExitConfirmListener(this)).create();
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (self != null && dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	void showLoginAlert(String message) {
		// Skipped once the activity is finishing; the positive button opens login through
		// dialogButtonListener.
		if (self != null && !isFinishing()) {
			dialog = new AlertDialog.Builder(this)
					.setMessage(message)
					.setTitle("提示")
					.setPositiveButton("登录", dialogButtonListener)
					.setNegativeButton("取消",
							dialogButtonListener).create();
			dialog.show();
		}
	}

	private void dismissAlert() {
		if (self != null && dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	final void openElectiveCenter() {
		inPlayer = false;
		startActivity(new Intent(this, ElectiveCenterActivity.class));
	}

	final void syncPaperPosition() {
		// Works in whole seconds. When the timeline gives a section other than the one shown, a
		// buyer's study action is recorded from lastStudyTime and the handout jumps; otherwise
		// studyTicks grows. Example: previous call at 42 s, now 45 s in a new section, so the
		// action is recorded with 42 and lastStudyTime becomes 45.
		int curTime = player.getCurrentPosition() / 1000;
		String divId = paperTimeline.getDivId(curTime);
		PaperUIForClass tmpPage = (PaperUIForClass) paperUi;

		if (StringUtils.isNotNull(divId)
				&& !divId.equals(paperUi.getDivID())) {
			if (PageExtra.isBuy()) {
				tmpPage.recordStudyAction(lastStudyTime, PageExtra
						.getUid());
			}
			paperUi.syncPaper(divId);
		} else {
			tmpPage.studyTicks++;
		}
		lastStudyTime = curTime;
	}

	/**
	 * 跳转到登录页面
	 */
	final void openLogin() {
		inPlayer = false;
		// onActivityResult watches for this request code to close the player after a successful
		// login.
		startActivityForResult(new Intent(self, LoginActivity.class),
				131074);
	}

	@Override
	protected void resumePlayback() {
		// A prepared player is started and PlaybackStateListener is told false;
		// pausePlaybackIfPlaying sends true after pausing.
		if (player.isPrepared()) {
			startPlayback();
			new PlaybackStateListener(this).onVisibilityChanged(false);
		}
	}

	@Override
	protected void pausePlaybackIfPlaying() {
		if (player.isPrepared()) {
			pausePlayback();
			new PlaybackStateListener(this).onVisibilityChanged(true);
		}
	}

	final void hideNotePanel() {
		// Alpha 0 clears the tint set by showPaperMode before the right panel slides away.
		toolsRelLayout.getBackground().setAlpha(0);
		toolbarController.hideRightPanel();
		noteAndPaperLayout.getBackground().setAlpha(0);
		// Hides the soft keyboard using the note input's window token.
		noteAndPaperLayout.setVisibility(View.GONE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						findViewById(R.id.noteContent).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void releasePlayer() {
		// The main handout is released before the player.
		paperUi.release();
		player.release();
	}

	/**
	 * 检测变速插件，满足条件时下载安装
	 */
	private void installVitamioPlugin() {
		// Starts the init thread only when the player library is absent, the ARM library is
		// present, the frame properties enable Vitamio and the CPU is supported; the config then
		// stops preferring the system player.
		if (!Vitamio.hasLibPlayer(self) && Vitamio.hasLibARM(self)
				&& com.obdera.frame.config.AppConfig.getInstance().getProperties()
						.getProperty("hasVitamio").equals("true")
				&& CPUUtils.isVitamioSupport()) {
			new VitamioInitThread(self).start();
			AppConfig.getInstance().setUseSystemPlayer(false);
		}
	}

	@Override
	protected void pauseForSuspend() {
		if (player != null) {
			// Only a player in the suspended state is paused here, or restarted in
			// resumeAfterSuspend.
			if (player.isSuspended()) {
				pausePlayback();
			}
		}
	}

	@Override
	protected void resumeAfterSuspend() {
		if (player != null) {
			if (player.isSuspended()) {
				startPlayback();
			}
		}
	}

	/**
	 * 登录成功广播
	 */

	public class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getAction() can be null, which the isNotNull check skips.
			String action = intent.getAction();
			if (StringUtils.isNotNull(action)
					&& action
							.equalsIgnoreCase("com.obdera.chinaacc.caishui.pad.Login")) {
				// A login broadcast closes the player, saving study actions and progress first
				// when the player is prepared.
				exitPlayer();
			}
		}
	}

	/**
	 * 变速插件安装广播
	 */

	public class AddonDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing cmd extra reads as -1 and is handled as a failed install.
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case 6:
				ToastUtils.show(self, "正在安装变速插件");
				break;
			case -1:
				addonInstalling = false;
				ToastUtils.show(self, "变速插件安装失败");
				break;
			case 8:
				ToastUtils.show(self, "已安装变速插件");
				addonInstalling = false;
				// Success clears the installing flag, marks the plugin installed and calls
				// installVitamioPlugin again, which starts the init thread only if its library
				// conditions still hold.
				addonInstalled = true;
				AppConfig.getInstance().setUseSystemPlayer(false);
				installVitamioPlugin();
				break;
			default:
				break;
			}
		}
	}
}
