/*
 * Settings screen that fills its controls from saved preferences: playback, download, font size,
 * player plugin and login state. It hands each control a listener object built with this activity,
 * and slides the right panel in and out with two animations. refreshSettings reads AppConfig,
 * DownloadPrefs, PlayerSettings and PageExtra into the views bound in initViews. A broadcast
 * receiver registered in onResume and unregistered in onPause reports plugin download progress in
 * speedupStatusText, and on completion turns off the system player. The back key and a rightward
 * fling both start the slide-out animation instead of closing the screen directly.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.background.VitamioInitThread;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.player.PlayerSettings;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * The activity is its own gesture listener: dispatchTouchEvent and onTouch both feed
 * gestureDetector, and only onFling reacts to what it detects.
 */
public class SettingActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * rightLayout is the panel that slides in on start and out on back or fling; leftLayout only
	 * gets a click listener in initData.
	 */
	View leftLayout, rightLayout;
	/**
	 * Both animations are loaded in initViews; startAnimations attaches their listeners, so they
	 * must exist before onCreate calls it.
	 */
	private Animation leftInAnimation;
	Animation leftOutAnimation;
	
	private GestureDetector gestureDetector;

	TextView settingButton;// 设置列表

	TextView questionButton;// 帮助
	TextView feedbackButton;// 反馈
	TextView aboutButton;// 关于
	TextView updateButton; // 检查apk更新
	TextView useButton; // 软件介绍

	WebView webView;
	EditText feedbackMessageEdit;
	EditText feedbackPhoneEdit;
	Button feedbackConfirmButton;
	private Button backButton;

	private Button userButton;
	private Button loginButton;
	private Button registerButton;

	private TextView usernameText;
	private LinearLayout usernameLayout;
	private LinearLayout userButtonLayout;

	private CheckBox playCheck;
	private CheckBox downloadCheck;
	private RelativeLayout playDefaultLayout;
	private RelativeLayout chrominanceLayout;

	private RelativeLayout modifyDownloadLayout;
	private TextView importPathText;
	private RelativeLayout modifyImportLayout;
	private RelativeLayout downloadDefaultLayout;
	private RelativeLayout paperTextLayout;

	private CheckBox playVideoTypeCheck;
	private CheckBox downloadVideoTypeCheck;

	public TextView paperSizeText;

	// 修改播放默认格式
	TextView playSettingText;
	// 下载默认格式
	TextView downloadSettingText;
	// 加速插件状态
	TextView speedupStatusText;
	// 加速插件设置
	private View speedupLayout;
	// 播放器选择
	private View playerSelectLayout;
	// 选择系统播放器
	private CheckBox useSystemPlayer;
	// 选择视频渲染模式
	TextView chrominanceText;
	// 切换viewFlipper
	ViewFlipper viewFlipper;

	/**
	 * A new instance is created and registered on each onResume, and that instance is unregistered
	 * in onPause.
	 */
	private AddonDownloadReceiver addonReceiver;// 插件下载广播接收器
	/**
	 * Assigned only by checkAddonUpdate, and only when a network type is reported.
	 */
	private UpdateChecker downloadTask;// 更新检查

	// 设置默认下载属性
	TextView defaultDownloadPathText;
	TextView defaultDownloadSizeText;

	String[] menuItems;

	TextView versionText;

	String unusedPath;
	// 问题反馈内容和联系方式
	String feedbackContent;
	String feedbackContact;
	// 加速插件正在下载
	boolean downloadingPlugin = false;
	String unusedName;

	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// refreshSettings and startAnimations dereference fields assigned in initViews, so those
		// views and animations must already be bound when they run here.
		super.onCreate(savedInstanceState);
		// 根据已保存的设置初始化界面
		refreshSettings();
		startAnimations();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.setting_main_layout);
	}

	@Override
	protected void initConfig() {
		// The activity is passed as the OnGestureListener, so detected flings arrive in onFling
		// below.
		gestureDetector = new GestureDetector(this);
	}

	private void registerAddonReceiver() {
		addonReceiver = new AddonDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach AddonDownloadReceiver, so it
		// must match the action the sender uses.
		filter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(addonReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the unregister in onPause, so the status text is only updated while the
		// screen is in the foreground.
		registerAddonReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes the receiver registered by the latest onResume, keeping register and unregister
		// calls balanced across pause and resume cycles.
		unregisterReceiver(addonReceiver);
	}

	@Override
	protected void initViews() {
		usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
		userButtonLayout = (LinearLayout) findViewById(R.id.ll_userbutton);
		versionText = (TextView) findViewById(R.id.tv_version);
		settingButton = (TextView) findViewById(R.id.settingButton);
		questionButton = (TextView) findViewById(R.id.questionButton);
		feedbackButton = (TextView) findViewById(R.id.feedbackButton);
		aboutButton = (TextView) findViewById(R.id.aboutButton);
		updateButton = (TextView) findViewById(R.id.updateButton);
		useButton = (TextView) findViewById(R.id.useButton);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// The general settings tab starts highlighted; resetMenuHighlight later returns every tab
		// to the normal colour.
		settingButton.setBackgroundResource(R.color.setting_down);

		playCheck = (CheckBox) findViewById(R.id.play_check);
		playerSelectLayout = findViewById(R.id.player_select_layout);
		playDefaultLayout = (RelativeLayout) findViewById(R.id.play_default);
		chrominanceLayout = (RelativeLayout) findViewById(R.id.rl_chrominance);

		downloadCheck = (CheckBox) findViewById(R.id.download_check);
		downloadDefaultLayout = (RelativeLayout) findViewById(R.id.download_default);
		modifyDownloadLayout = (RelativeLayout) findViewById(R.id.modify_download);
		modifyImportLayout = (RelativeLayout) findViewById(R.id.modify_import);
		importPathText = (TextView) findViewById(R.id.import_path);

		downloadSettingText = (TextView) findViewById(R.id.download_setting);
		playSettingText = (TextView) findViewById(R.id.play_setting);
		chrominanceText = (TextView) findViewById(R.id.tv_chrominance);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// Form data and passwords are not stored, and LOAD_NO_CACHE makes every page load bypass
		// the cache.
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		feedbackMessageEdit = (EditText) findViewById(R.id.feedbackMessageEditText);
		feedbackMessageEdit.setFocusable(true);
		feedbackPhoneEdit = (EditText) findViewById(R.id.feedbackphoneEditText);
		feedbackConfirmButton = (Button) findViewById(R.id.feedbackConfirmButton);
		// The message field is made focusable but loses focus at once, so it does not take focus
		// when the screen opens.
		feedbackMessageEdit.clearFocus();

		usernameText = (TextView) findViewById(R.id.username);
		userButton = (Button) findViewById(R.id.userbutton);

		loginButton = (Button) findViewById(R.id.loginbutton);
		registerButton = (Button) findViewById(R.id.registerbutton);
		backButton = (Button) findViewById(R.id.setting_back_button);
		leftLayout = findViewById(R.id.setting_left_layout);
		rightLayout = findViewById(R.id.setting_right_layout);
		downloadVideoTypeCheck = (CheckBox) findViewById(R.id.download_video_isType);
		playVideoTypeCheck = (CheckBox) findViewById(R.id.play_video_isType);
		paperTextLayout = (RelativeLayout) findViewById(R.id.paper_text_setting);
		paperSizeText = (TextView) findViewById(R.id.paper_size);
		useSystemPlayer = (CheckBox) findViewById(R.id.use_system_player);
		speedupLayout = findViewById(R.id.speedup_rl);
		speedupStatusText = (TextView) findViewById(R.id.speedup_status_tv);
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_activity_left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_activity_left_out);
		defaultDownloadPathText = (TextView) findViewById(R.id.defaultDownloadPathTextView);
		defaultDownloadSizeText = (TextView) findViewById(R.id.defaultDownloadSizeTextView);
	}

	// 根据已保存的设置初始化界面
	private void refreshSettings() {
		// Each checkbox is set in both branches so its state always reflects the saved value, not
		// the layout default.
		if (AppConfig.getInstance().isWifiOnly()) {
			playCheck.setChecked(true);
		} else {
			playCheck.setChecked(false);
		}
		if (DownloadPrefs.getInstance().isDownloadCheck()) {// 判断是否默认下载
			downloadCheck.setChecked(true);
		} else {
			downloadCheck.setChecked(false);
		}
		// A play mode of 0 shows video; any other value, e.g. 1 or 2, shows audio.
		if (AppConfig.getInstance().getPlayMode() == 0) {// 默认视频音频格式
			playSettingText.setText("视频");
		} else {
			playSettingText.setText("音频");
		}
		// 默认点播颜色渲染
		if (AppConfig.getInstance().getColorDepth() < 0) {
			// A negative colour depth means not set; otherwise 1 shows 32-bit and any other
			// non-negative value, such as 0 or 2, shows 16-bit.
			chrominanceText.setText("未设置");
		} else {
			if (1 == AppConfig.getInstance().getColorDepth()) {
				chrominanceText.setText("32位");
			} else {
				chrominanceText.setText("16位");
			}
		}
		if (DownloadPrefs.getInstance().getDownloadMediaCheck() == 0) {// 默认下载格式
			downloadSettingText.setText("视频");
		} else {
			downloadSettingText.setText("音频");
		}

		if (PageExtra.isLogin()) {
			usernameText.setText(PageExtra.getUserName());
			userButtonLayout.setVisibility(View.VISIBLE);
			usernameLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			usernameLayout.setVisibility(View.GONE);
			userButtonLayout.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}
		if (AppConfig.getInstance().isUseSystemPlayer()) {// 是否使用系统播放器播放
			useSystemPlayer.setChecked(true);
		} else {
			useSystemPlayer.setChecked(false);
		}
		// Only the exact string "1" checks the box; any other value, including null, leaves it
		// unchecked.
		if ("1".equals(DownloadPrefs.getInstance().getDownloadVideoType("0"))) {// 下载视频音频
			downloadVideoTypeCheck.setChecked(true);
		} else {
			downloadVideoTypeCheck.setChecked(false);
		}
		if ("1".equals(AppConfig.getInstance().getPlayVideoType())) {// 播放视频音频
			playVideoTypeCheck.setChecked(true);
		} else {
			playVideoTypeCheck.setChecked(false);
		}

		// Only 70, 100, 130 and 160 map to small, medium, large and extra large; any other
		// percent, e.g. 115, leaves paperSizeText as the layout set it.
		int textSize = PlayerSettings.getInstance().getFontSizePercent();// 讲义字体大小
		if (70 == textSize) {
			paperSizeText.setText("小");
		}
		if (100 == textSize) {
			paperSizeText.setText("中");
		}
		if (130 == textSize) {
			paperSizeText.setText("大");
		}
		if (160 == textSize) {
			paperSizeText.setText("超大");
		}

		// When the framework property hasVitamio is "false", the player choice, colour depth and
		// speed-up rows are hidden along with their divider lines; any other value keeps them
		// visible.
		if (com.obdera.frame.config.AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("false")) {
			playerSelectLayout.setVisibility(View.GONE);
			chrominanceLayout.setVisibility(View.GONE);
			speedupLayout.setVisibility(View.GONE);
			findViewById(R.id.speedup_rl_line).setVisibility(View.GONE);
			findViewById(R.id.player_select_line).setVisibility(View.GONE);
			findViewById(R.id.rl_chrominance_line).setVisibility(View.GONE);
		}

		// Import path and free space are reloaded on every refresh; onActivityResult also reloads
		// the import path on its own.
		loadDownloadPath();
		loadDefaultDownloadInfo();

		// Shows only whether the player library is present now; AddonDownloadReceiver overwrites
		// this text as download broadcasts arrive.
		if (Vitamio.hasLibPlayer(self)) {
			speedupStatusText.setText(R.string.setting_speed_plugin_install);
		} else {
			speedupStatusText.setText(R.string.setting_speed_plugin_uninstall);
		}
	}

	/**
	 * Package-private, like the other final helpers, so the same-package listener classes can
	 * reach it; it starts NewMajorActivity without finishing this screen.
	 */
	final void openMajorActivity() {
		Intent intent = new Intent();
		intent.setClass(this, NewMajorActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initData() {
		// Each listener receives this activity as its only constructor argument, and viewFlipper
		// sends its touches to onTouch and from there to the gesture detector.
		viewFlipper.setOnTouchListener(this);
		useSystemPlayer.setOnCheckedChangeListener(new SystemPlayerCheckListener(this));
		speedupLayout.setOnClickListener(new SpeedPluginClickListener(this));
		leftLayout.setOnClickListener(new SettingsPanelHideListener(this));
		backButton.setOnClickListener(new SettingsPanelCloseListener(this));
		settingButton.setOnClickListener(new GeneralTabClickListener(this));
		useButton.setOnClickListener(new ProblemTabClickListener(this));
		updateButton.setOnClickListener(new CacheTabClickListener(this));
		questionButton.setOnClickListener(new FlowTabClickListener(this));
		feedbackButton.setOnClickListener(new UpdateTabClickListener(this));
		aboutButton.setOnClickListener(new SettingVersionClickListener(this));
		feedbackConfirmButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		registerButton.setOnClickListener(new SettingRegisterClickListener(this));
		loginButton.setOnClickListener(new SettingLoginClickListener(this));
		userButton.setOnClickListener(new SettingLogoutClickListener(this));
		playCheck.setOnCheckedChangeListener(new SettingPlaySwitchListener(this));
		paperTextLayout.setOnClickListener(new FontSizeDialogClickListener(this));
		playDefaultLayout.setOnClickListener(new PlayModeDialogClickListener(this));
		chrominanceLayout.setOnClickListener(new ColorDepthDialogClickListener(this));
		downloadCheck.setOnCheckedChangeListener(new SettingDownloadSwitchListener(this));
		downloadDefaultLayout.setOnClickListener(new DownloadModeDialogClickListener(this));
		modifyDownloadLayout.setOnClickListener(new DownloadPathClickListener(this));
		modifyImportLayout.setOnClickListener(new PathSelectClickListener(this));
		playVideoTypeCheck.setOnCheckedChangeListener(new HdVideoSwitchListener(this));
		downloadVideoTypeCheck.setOnCheckedChangeListener(new DownloadWifiSwitchListener(this));
	}

	final void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您的下载课程和学习记录须在登录状态下使用,是否继续退出?");
		// The cancel button has a null listener, so it only dismisses the dialog; only the confirm
		// button runs LogoutConfirmListener.
		builder.setPositiveButton("继续退出", new LogoutConfirmListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * 检查QQ号码格式
	 */
	final boolean isValidQq(String qq) {
		// Accepts 5 to 10 digits with no leading zero: "12345" passes, "01234" fails on the
		// leading zero, "1234" is too short and "12345678901" too long.
		boolean valid = false;
		if (StringUtils.isNotEmpty(qq) && qq.length() < 11 && qq.length() > 4) {
			if (!qq.startsWith("0") && this.isDigitsOnly(qq)) {
				valid = true;
			}
		}
		return valid;
	}

	public boolean isDigitsOnly(String str) {
		// The pattern uses *, so an empty string also matches; for QQ numbers, isValidQq's length
		// check is what rejects empty input.
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

	private void loadDownloadPath() {
		// With a card available, sdPath is the external storage root joined with the zippath
		// property; otherwise it stays empty. Either way it is passed to getImportPath.
		String sdPath = "";
		if (StorageUtil.isSdCardAvailable()) {
			sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ properties.getProperty("zippath");
		}
		String defaultZipPath = AppConfig.getInstance().getImportPath(sdPath);
		// The directory is created when missing, so the path shown always names a folder the code
		// has tried to create.
		if (!new File(defaultZipPath).exists()) {// 目录不存在时创建
			new File(defaultZipPath).mkdirs();
		}
		importPathText.setText(defaultZipPath);
	}

	private void loadDefaultDownloadInfo() {
		// Both texts change only when the saved path is non-empty and exists; otherwise they keep
		// their earlier content. Free space gets an M suffix, e.g. 2048 shows "2048M".
		String downloadPath = DownloadPrefs.getInstance().getDownloadPath("");
		if (StringUtils.isNotEmpty(downloadPath) && (new File(downloadPath).exists())) {
			defaultDownloadPathText.setText(downloadPath);
			defaultDownloadSizeText.setText(new StringBuilder().append(StorageUtil.getAvailableSizeMb(downloadPath)).append("M").toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);// 解析返回的数据
		// The switch is on resultCode, not requestCode: only result code 1 reloads the import
		// path, and other codes are ignored.
		switch (resultCode) {
		case 1:
			loadDownloadPath();
			break;
		default:
			break;
		}
	}

	private void startAnimations() {
		// 给leftInAnimation和leftOutAnimation添加动画监听
		leftInAnimation.setAnimationListener(new LeftInAnimationListener(this));
		leftOutAnimation.setAnimationListener(new LeftOutAnimationListener(this));
		// rightLayout slides in as soon as the screen is created; the out-animation starts only
		// later, from the back key or a fling.
		rightLayout.setAnimation(leftInAnimation);
		leftInAnimation.startNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only starts the slide-out; returning true skips the default
		// handling, so this method never finishes the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rightLayout.setAnimation(leftOutAnimation);
			leftOutAnimation.startNow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves the down event unconsumed; flings are still detected because
		// dispatchTouchEvent feeds every event to the detector.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a rightward swipe of more than 200 pixels on x starts the slide-out. From x=100 to
		// x=350 gives 250 and closes the panel; a leftward swipe gives a negative difference and
		// does nothing. Velocity and vertical movement are ignored, and false is returned in both
		// cases.
		if (e2.getX() - e1.getX() > 200) {
			rightLayout.setAnimation(leftOutAnimation);
			leftOutAnimation.startNow();
			return false;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch in the window reaches the detector before normal dispatch, so a fling works
		// over any child; the detector's result is ignored so children still receive the event.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Registered only on viewFlipper; the flipper treats a touch as consumed only when the
		// detector reports it handled.
		return gestureDetector.onTouchEvent(event);
	}

	final void checkAddonUpdate() {
		// Runs only when NetworkUtils reports a non-empty network type; the checker is built with
		// false as its second argument and started at once.
		if (StringUtils.isNotEmpty(NetworkUtils.getNetworkType(self))) {
			downloadTask = new UpdateChecker(self, false);
			downloadTask.check();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initListeners() {

	}

	final void resetMenuHighlight() {
		// Hides the feedback submit button and gives all six menu entries the normal colour, so a
		// caller can then highlight just the chosen one.
		feedbackConfirmButton.setVisibility(View.INVISIBLE);
		settingButton.setBackgroundResource(R.color.item_up);
		updateButton.setBackgroundResource(R.color.item_up);
		useButton.setBackgroundResource(R.color.item_up);
		questionButton.setBackgroundResource(R.color.item_up);
		feedbackButton.setBackgroundResource(R.color.item_up);
		aboutButton.setBackgroundResource(R.color.item_up);
	}

	private void installPlayerPlugin() {
		// Acts only when the player library is missing, the ARM library is present, hasVitamio is
		// "true" and the CPU is supported. It then starts VitamioInitThread and switches both the
		// preference and the checkbox away from the system player; in every other case nothing
		// changes.
		if (!Vitamio.hasLibPlayer(self) && Vitamio.hasLibARM(self)) {
			if (com.obdera.frame.config.AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")) {
				if (CPUUtils.isVitamioSupport()) {
					VitamioInitThread task = new VitamioInitThread(self);
					task.start();
					useSystemPlayer.setChecked(false);
					AppConfig.getInstance().setUseSystemPlayer(false);
				}
			}
		}
	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * Inner and non-static so it can update this activity's views and fields directly.
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// A missing cmd extra defaults to -1, so such an intent is shown as a failure. 5 shows
			// the percent string, e.g. "42" as "42%"; 6 shows installing; 8 shows installed. Any
			// other value is ignored.
			int cmd = intent.getIntExtra("cmd", -1);

			switch (cmd) {
			case -1:
				downloadingPlugin = false;
				speedupStatusText.setText("下载失败");
				break;
			case 5:
				downloadingPlugin = true;
				String percent = intent.getStringExtra("percent");
				speedupStatusText.setText(percent + "%");
				break;
			case 6:
				speedupStatusText.setText("正在安装");
				break;
			case 8:
				downloadingPlugin = false;
				speedupStatusText.setText("已安装");
				AppConfig.getInstance().setUseSystemPlayer(false);
				// installPlayerPlugin acts only while the player library is still missing; the
				// preference and checkbox are set to false around it in any case.
				installPlayerPlugin();
				useSystemPlayer.setChecked(false);
				break;
			default:
				break;
			}
		}
	}
}
