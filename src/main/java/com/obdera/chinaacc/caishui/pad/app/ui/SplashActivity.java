/*
 * Startup screen that starts player-plugin installation and background app initialisation, then
 * chooses the next screen from network and saved-login state. Online, it queues a login for a
 * stored user, whose result goes to the response listeners, or opens the major screen when there
 * is none. Offline, it restores the stored user into PageExtra and opens the main group or subject
 * screen depending on the saved subject. Each goto method starts its target and finishes this
 * activity.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.background.VitamioInitThread;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.CourseInfo;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.AppInitService;
import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.app.service.SubjectService;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.log.LogRecordSender;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

/**
 * 
 * 应用启动界面，根据网络和登录状态跳转到相应的界面
 */
public class SplashActivity extends BaseSplashActivity {

	CourseInfo userInfo;// 用户信息对象
	/**
	 * Cast in initViews and used by gotoMainGroup, so initViews must run before any route reaches
	 * the main group.
	 */
	private ModelApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.splash_layout);// 进入启动界面
	}

	@Override
	protected void initConfig() {
		super.initConfig();
		// Plugin installation and AppInitService both start here, before the views are built.
		installPlayerPlugin();
		executeInBackground(new AppInitService(self));
	}

	@Override
	protected void initViews() {
		TextView appVersion = (TextView) findViewById(R.id.appcode);
		appVersion.setText("版本号 " + DeviceInfoUtil.getVersionName(self));
		application = (ModelApplication) getApplication();
	}

	@Override
	protected void initData() {
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initListeners() {
		handler = new SplashHandler(this);
	}

	/**
	 * 
	 * 有网时尝试自动登录，无网时使用本地登录信息
	 */
	@Override
	protected void startMainActivity() {
		if (NetworkUtils.isNetworkAvailable(self)) {
			// Online, the login request is only queued; its outcome arrives later through
			// dataListener or errorListener.
			tryAutoLogin();
			scheduleMainStart();
		} else {
			restoreLocalSession();
		}
	}

	private void installPlayerPlugin() {
		if (!Vitamio.hasLibPlayer(self) && Vitamio.hasLibARM(self)) {
			if (com.obdera.frame.config.AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")) {
				if (CPUUtils.isVitamioSupport()) {
					VitamioInitThread task = new VitamioInitThread(self);
					task.start();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * 记录打开app的时间并发送日志
	 */
	private void scheduleMainStart() {
		// Launch time is stored and sent only on a connection that is not mobile data.
		if (NetworkUtils.isNetworkAvailable(self) && !NetworkUtils.isMobileNetwork(self)) {
			// 记录打开app的时间
			AppConfig.getInstance().setLaunchTime(System.currentTimeMillis());
			long time = AppConfig.getInstance().getLaunchTime();
			if (time > 0) {
				LogRecordSender sendLogRecord = new LogRecordSender(self);
				sendLogRecord.send(String.valueOf(time));
			}
		}
	}

	/***
	 * 读取当前用户的科目信息
	 * 
	 * @return 科目信息，没有时返回null
	 */
	final ContentValues recordLaunchTime() {
		// Builds subject info for the current uid: subjectid and courseid both take the chapter
		// id, and boardid takes the lesson count. Returns null when no subject is stored.
		ContentValues info = null;
		Chapter chapter = SubjectService.getSubject(PageExtra.getUid());
		if (chapter != null) {
			info = new ContentValues();
			info.put("subjectid", chapter.getChapterId());
			info.put("courseid", chapter.getChapterId());
			info.put("boardid", chapter.getLessonCount());
			info.put("subjectname", chapter.getChapterName());
		}
		return info;
	}

	/**
	 * 
	 * 如果已经有用户登录，调用登录接口，也就是自动登录服务
	 */
	private void tryAutoLogin() {
		String uid = PageExtra.getUid();
		if (StringUtils.isEmpty(uid)) {
			gotoMajor();
		} else {
			// A uid with no stored user also goes to the major screen instead of logging in.
			userInfo = UserDao.findUserById(uid);
			if (userInfo == null) {
				gotoMajor();
			} else {
				submitLoginRequest();
			}
		}
	}

	/**
	 * 
	 * 如果网络断开
	 */
	private void restoreLocalSession() {
		String uid = PageExtra.getUid();
		// 如果有注册过，返回登陆用户信息
		if (StringUtils.isNotEmpty(uid)) {
			userInfo = UserDao.findUserById(uid);
		}
		// With an empty uid no lookup happens, so userInfo keeps its earlier value, which is null
		// on a fresh activity.
		if (userInfo != null) {
			PageExtra.setUid(uid);
			ContentValues value = recordLaunchTime();
			PageExtra.setLogin(true);
			PageExtra.setUserName(userInfo.getTitle());
			if (value != null) {
				String subjectId = value.getAsString("subjectid");
				String boardId = value.getAsString("boardid");
				String subject = value.getAsString("subjectname");
				// Both subject id and board id must be non-empty to open the main group; otherwise
				// the subject screen opens.
				if (StringUtils.isNotEmpty(subjectId) && StringUtils.isNotEmpty(boardId)) {
					PageExtra.setMid(CourseAccessService.getCategoryId(subjectId, uid));
					PageExtra.setSubjectId(subjectId);
					PageExtra.setBid(boardId);
					PageExtra.setSubjectName(subject);
					gotoMainGroup();
				} else {
					gotoSubject();
				}
			} else {
				gotoSubject();
			}
		} else {
			gotoMajor();
		}
	}

	/**
	 * 判断在没有网络的情况下是否有缓存界面数据
	 */
	final boolean hasCachedData(String userId, String subjectId) {
		// True when at least one courseware year is stored for this subject and user.
		return !CourseWareService.getCwareYears(subjectId, userId).isEmpty();
	}

	/**
	 * Created with the activity at construction time and passed to every LoginRequest this screen
	 * sends.
	 */
	private Response.Listener<ContentValues> dataListener = new SplashLoginResponseListener(this);

	private Response.ErrorListener errorListener = new SplashErrorListener(this);

	private void submitLoginRequest() {
		// The stored title is sent as the user name and the stored name as the password.
		String userName = userInfo.getTitle();
		String password = userInfo.getName();
		LoginRequest request = new LoginRequest(self, userName, password, errorListener,
				dataListener);
		BaseApplication.getInstance().addToRequestQueue(request, tag);

	}

	final void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	final void gotoMajor() {
		Intent intent = new Intent();
		intent.setClass(this, NewMajorActivity.class);
		startActivity(intent);
		finish();
	}

	final void gotoMainGroup() {
		// Only this route marks the application as logged in before leaving.
		application.setLoggedIn(true);
		Intent intent = new Intent();
		intent.setClass(this, MainGroupActivity.class);
		startActivity(intent);
		finish();
	}

	final void gotoSubject() {
		Intent intent = new Intent();
		intent.setClass(this, SubjectActivity.class);
		startActivity(intent);
		finish();
	}
}
