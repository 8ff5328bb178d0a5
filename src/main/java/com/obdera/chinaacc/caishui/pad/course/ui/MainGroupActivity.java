/*
 * Hosts the pad app's main screen as an ActivityGroup, where a row of nav tabs decides which child
 * activity's window is embedded in the container layout. Each tab's show method follows one order:
 * update the download-tab flag, reset every nav background, highlight its own tab, swap the
 * child's decor view into the container through the LocalActivityManager, and record currentTab.
 * Settings opens as a separate activity for result, and onActivityResult uses currentTab to
 * restore the highlight of the tab still embedded underneath. The message badge reads its unread
 * count from the push store. The back key needs repeated presses to exit, as decided by an
 * ExitGuard.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.app.ui.SettingActivity;
import com.obdera.chinaacc.caishui.pad.download.ui.DownloadDetailActivity;
import com.obdera.chinaacc.caishui.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqMainActivity;
import com.obdera.chinaacc.caishui.pad.push.db.PushMessageDao;
import com.obdera.chinaacc.caishui.pad.push.ui.MsgActivity;
import com.obdera.frame.app.AppSignHelper;
import com.obdera.frame.util.ExitGuard;
import com.obdera.lib.widget.ToastUtils;

/**
 * 主界面
 * 
 * @ClassName: MainGroupActivity
 */
public class MainGroupActivity extends ActivityGroup implements
		View.OnClickListener {

	/**
	 * Starts and keeps the embedded child activities, each under a fixed string id such as
	 * "course" or "faq".
	 */
	private LocalActivityManager manager;

	private View courseNav, examNav, faqNav, msgNav, downloadNav, settingNav;

	/**
	 * These are the clickable tab containers; the matching *Nav views are the icons inside them,
	 * whose backgrounds switch between normal and pressed drawables.
	 */
	private View courseLayout, examLayout, faqLayout, msgLayout, downloadLayout,
			settingLayout;

	private PushMessageDao pushStore;

	/**
	 * Holds one child decor view at a time, because every load method clears it before adding.
	 */
	private LinearLayout container;

	/** 帮助图片 */
	private ImageView helpImage;
	// 记录当前界面位置
	private int currentTab = 0;

	private ModelApplication app;
	private ExitGuard exitGuard;

	/**
	 * Mirrors the flag passed to app.setDownloadTabActive: showDownload sets it true, and the
	 * message, FAQ, exam and settings paths set it false.
	 */
	public boolean downloadTabActive = false;
	private TextView msgCountView;

	/**
	 * Setup order matters: initServices must supply app, manager and pushStore before restoreTab
	 * and initBadge use them. initViews must find the views before bindClicks and the show methods
	 * touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initServices();
		initViews();
		bindClicks();
		restoreTab();
		initBadge();
	}

	private void restoreTab() {
		// Maps the app's start tab to a screen: 0 course, 1 download, 2 exam, 3 FAQ. These numbers
		// are not the currentTab codes, and any other value leaves the container empty with no tab
		// highlighted.
		switch (app.getStartTab()) {
		case 0:
			showCourse();
			break;
		case 1:
			showDownload();
			break;
		case 2:
			showExam();
			break;
		case 3:
			showFaq();
			break;
		}
	}

	private void initServices() {
		app = (ModelApplication) getApplicationContext();
		manager = getLocalActivityManager();
		exitGuard = new ExitGuard();
		pushStore = new PushMessageDao(this);
	}

	private void initViews() {
		container = (LinearLayout) findViewById(R.id.container);
		courseLayout = findViewById(R.id.main_nav_course_lay);
		courseNav = findViewById(R.id.main_nav_course);
		faqLayout = findViewById(R.id.main_nav_faq_lay);
		faqNav = findViewById(R.id.main_nav_faq);
		downloadLayout = findViewById(R.id.main_nav_download_lay);
		downloadNav = findViewById(R.id.main_nav_download);
		examLayout = findViewById(R.id.main_nav_exam_lay);
		examNav = findViewById(R.id.main_nav_exam);
		msgLayout = findViewById(R.id.main_nav_msg_lay);
		msgNav = findViewById(R.id.main_nav_msg);
		settingLayout = findViewById(R.id.main_nav_setting_lay);
		settingNav = findViewById(R.id.main_nav_setting);
		helpImage = (ImageView) findViewById(R.id.helpImageView);
		msgCountView = (TextView) findViewById(R.id.courseMsgCount);
	}

	private void bindClicks() {
		settingLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		examLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		helpImage.setOnClickListener(this);
	}

	private void initBadge() {
		updateCourseBadge();
	}

	private void updateCourseBadge() {
		// A positive count is shown as text, so 3 unread messages display "3". Zero hides the
		// badge with GONE, so it takes no space.
		if (pushStore.countUnread() > 0) {
			msgCountView.setText(pushStore.countUnread() + "");
			msgCountView.setVisibility(View.VISIBLE);
		} else {
			msgCountView.setVisibility(View.GONE);
		}
	}

	private void resetNavBackgrounds() {
		courseLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		courseNav.setBackgroundResource(R.drawable.main_nav_course_normal);
		faqLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		faqNav.setBackgroundResource(R.drawable.main_nav_faq_normal);
		downloadLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		downloadNav.setBackgroundResource(R.drawable.main_nav_donwload_normal);
		examLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		examNav.setBackgroundResource(R.drawable.main_nav_exam_normal);
		msgLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		msgNav.setBackgroundResource(R.drawable.main_nav_msg_normal);
		settingLayout.setBackgroundResource(R.drawable.main_nav_curr_no);
		settingNav.setBackgroundResource(R.drawable.main_nav_setting_normal);
		// Restores the clickability that highlightSetting removes, so switching to any tab
		// re-enables the settings tab.
		settingLayout.setClickable(true);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		switch (id) {

		// 课程
		case R.id.main_nav_course_lay:
			showCourse();
			break;
		// faq
		case R.id.main_nav_faq_lay:
			// The FAQ tab is gated. Without login, the login screen opens; when logged in without
			// a purchase, only a toast appears. In both cases the current tab and its highlight
			// stay unchanged.
			if (!PageExtra.isLogin()) {
				openLogin();
			} else {
				if (PageExtra.isBuy()) {
					showFaq();
				} else {
					showNotPurchased();
				}
			}
			break;
		// download
		case R.id.main_nav_download_lay:
			showDownload();
			break;
		// 考试
		case R.id.main_nav_exam_lay:
			showExam();
			break;
		// 消息
		case R.id.main_nav_msg_lay:
			showMsg();
			break;
		// 设置

		case R.id.main_nav_setting_lay:
			showSetting();
			break;
		// 帮助图片
		case R.id.helpImageView:
			// Tapping the help image hides it; nothing in this class shows it again.
			helpImage.setVisibility(View.GONE);
			break;
		}
	}

	private void highlightSetting() {
		settingLayout.setBackgroundResource(R.drawable.main_nav_curr);
		settingNav.setBackgroundResource(R.drawable.main_nav_seting_press);
		// While settings is highlighted, its tab is not clickable, so repeat taps are not
		// delivered as clicks until resetNavBackgrounds runs.
		settingLayout.setClickable(false);
	}

	private void highlightMsg() {
		msgLayout.setBackgroundResource(R.drawable.main_nav_curr);
		msgNav.setBackgroundResource(R.drawable.main_nav_msg_press);
	}

	private void highlightFaq() {
		faqLayout.setBackgroundResource(R.drawable.main_nav_curr);
		faqNav.setBackgroundResource(R.drawable.main_nav_faq_press);
	}

	private void highlightExam() {
		examLayout.setBackgroundResource(R.drawable.main_nav_curr);
		examNav.setBackgroundResource(R.drawable.main_nav_exam_press);
	}

	private void highlightDownload() {
		downloadLayout.setBackgroundResource(R.drawable.main_nav_curr);
		downloadNav.setBackgroundResource(R.drawable.main_nav_download_press);
	}

	private void highlightCourse() {
		courseLayout.setBackgroundResource(R.drawable.main_nav_curr);
		courseNav.setBackgroundResource(R.drawable.main_nav_course_press);
	}

	private void showMsg() {
		app.setDownloadTabActive(false);
		resetNavBackgrounds();
		highlightMsg();
		loadMsgTab();
		// currentTab codes are 1 course, 2 FAQ, 3 download, 4 exam and 5 messages, and they are
		// what onActivityResult switches on.
		currentTab = 5;
		downloadTabActive = false;
	}

	/**
	 * 显示faq
	 */
	private void showFaq() {
		app.setDownloadTabActive(false);
		resetNavBackgrounds();
		highlightFaq();
		loadFaqTab();
		currentTab = 2;
		downloadTabActive = false;
	}

	/**
	 * 显示考试
	 */
	private void showExam() {
		app.setDownloadTabActive(false);
		resetNavBackgrounds();
		highlightExam();
		loadExamTab();
		currentTab = 4;
		downloadTabActive = false;
	}

	/**
	 * 显示下载
	 */
	private void showDownload() {
		app.setDownloadTabActive(true);
		resetNavBackgrounds();
		highlightDownload();
		loadDownloadTab();
		currentTab = 3;
		downloadTabActive = true;
	}

	/**
	 * 显示课程
	 */
	private void showCourse() {
		app.setDownloadTabActive(false);
		resetNavBackgrounds();
		highlightCourse();
		loadCourseTab();
		currentTab = 1;
	}

	/**
	 * 显示设置
	 */
	private void showSetting() {
		app.setDownloadTabActive(false);
		resetNavBackgrounds();
		highlightSetting();
		// currentTab is not changed here, so it still names the embedded tab when settings
		// returns.
		openSettingActivity();
		downloadTabActive = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接收设置界面返回
		if (requestCode == 0) {
			if (requestCode == 0) {
				// Request code 0 is the one openSettingActivity uses. The child stays in the
				// container the whole time, so only the highlight needs restoring: currentTab 3
				// re-highlights download, and currentTab 0 (no tab shown yet) highlights nothing.
				resetNavBackgrounds();
				switch (this.currentTab) {
				case 1:
					highlightCourse();
					break;
				case 2:
					highlightFaq();
					break;
				case 3:
					highlightDownload();
					break;
				case 4:
					highlightExam();
					break;
				case 5:
					highlightMsg();
					break;
				}
			}
		}
	}

	/** 打开设置界面 */
	private void openSettingActivity() {
		startActivityForResult(new Intent(this, SettingActivity.class), 0);
	}

	/**
	 * 加载faq标签页
	 */
	private void loadFaqTab() {
		// Clearing first drops the previous decor view. The string id keys this child in the
		// LocalActivityManager, so later visits to the tab address the same entry.
		container.removeAllViews();
		Intent i = new Intent(this, FaqMainActivity.class);
		Window w = manager.startActivity("faq", i);
		View dv = w.getDecorView();
		container.addView(dv);
	}

	/**
	 * 加载课程标签页
	 */
	private void loadCourseTab() {
		container.removeAllViews();
		Intent i = new Intent(this, CourseMainActivity.class);
		Window w = manager.startActivity("course", i);
		View dv = w.getDecorView();
		container.addView(dv);
	}

	/**
	 * 加载消息标签页 一旦打开消息中心（点击，进入），则消息圆点消失
	 */
	private void loadMsgTab() {
		msgCountView.setVisibility(View.GONE);
		container.removeAllViews();
		Intent i = new Intent(this, MsgActivity.class);
		Window w = manager.startActivity("msg", i);
		View dv = w.getDecorView();
		container.addView(dv);
	}

	/**
	 * 加载下载标签页
	 */
	private void loadDownloadTab() {
		container.removeAllViews();
		Intent i = new Intent(this, DownloadDetailActivity.class);
		Window w = manager.startActivity("download", i);
		View dv = w.getDecorView();
		container.addView(dv);
	}

	/**
	 * 加载考试标签页
	 */
	private void loadExamTab() {
		container.removeAllViews();
		Intent i = new Intent(this, CenterPaperActivity.class);
		Window w = manager.startActivity("exam", i);
		View dv = w.getDecorView();
		container.addView(dv);
	}

	/**
	 * 打开登录
	 */
	private void openLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 显示未购买提示
	 */
	private void showNotPurchased() {
		// Skips the toast once the activity is finishing.
		if (!isFinishing()) {
			ToastUtils.show(this, "您还未购买课程");
		}
	}

	/**
	 * 处理返回按钮
	 */
	private void handleBack() {
		// A press that the guard does not allow only shows a hint toast and records the press.
		// When a later press finds canExit() true, AppSignHelper.exitApp closes the app.
		if (exitGuard.canExit()) {
			AppSignHelper.exitApp(this);

		} else {
			ToastUtils.show(getApplicationContext(), R.string.click_back_button);
			exitGuard.recordPress();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back always reports handled, so the superclass never processes it; all other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
