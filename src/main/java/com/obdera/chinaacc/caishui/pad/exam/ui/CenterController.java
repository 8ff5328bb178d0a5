/*
 * Drives the exam-center screen of CenterPaperActivity: it wires its views, shows the list of exam
 * centers and handles the title, continue-exam, renew-update and record buttons. The constructor
 * runs initViews and then loadExamCenter, which queues a CenterListRequest with the shared handler
 * only when the device is online and the cached center data needs updating or no local centers
 * exist. selectedIndex is shared by list taps, showPapers and the record screen.
 * registerUpdateReceiver creates the DownloadReceiver that unregisterUpdateReceiver later removes,
 * and that receiver shows UpdateService progress while it is registered.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.chinaacc.caishui.pad.exam.adapter.ExamCenterAdapter;
import com.obdera.chinaacc.caishui.pad.exam.dao.CenterPaperDao;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.task.CenterListRequest;
import com.obdera.chinaacc.caishui.pad.exam.task.ExamPrefs;
import com.obdera.chinaacc.caishui.pad.exam.task.UpdateService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;
import com.obdera.lib.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 试卷按钮控制器
 */
public class CenterController implements View.OnClickListener, AdapterView.OnItemClickListener {

	Handler handler;
	CenterPaperActivity activity;
	public XListView centerListView;
	private CenterPaperDao examDb;
	/**
	 * Zero-based index into the center list; onItemClick stores the clicked position minus one
	 * here.
	 */
	private int selectedIndex = 0;
	private View noQuestionLayout;
	private View recordButton;
	private ExamCenterAdapter centerAdapter;
	private Button titleButton;
	PaperListManager paperListManager;
	private DownloadReceiver downloadReceiver;
	private IntentFilter downloadFilter;
	private TextView progressText;
	private ModelApplication app;

	public CenterController(CenterPaperActivity context, Handler handler, PaperListManager paperListManager) {
		this.activity = context;
		this.handler = handler;
		app = (ModelApplication) context.getApplicationContext();
		this.paperListManager = paperListManager;
		examDb = new CenterPaperDao(context);
		initViews();
		// The first load uses the subject ID current at construction time.
		loadExamCenter(PageExtra.getSubjectId());
	}

	public void initViews() {
		noQuestionLayout = activity.findViewById(R.id.noQuestionLayout);
		titleButton = ((Button) activity.findViewById(R.id.titlebarButton));
		titleButton.setOnClickListener(this);
		centerListView = (XListView) activity.findViewById(R.id.examCenterListView);
		centerListView.setOnItemClickListener(this);
		recordButton = activity.findViewById(R.id.exam_record_button);
		recordButton.setOnClickListener(this);
		activity.findViewById(R.id.exam_centinuedo_button).setOnClickListener(this);
		activity.findViewById(R.id.exam_renew_button).setOnClickListener(this);
		progressText = (TextView) activity.findViewById(R.id.exam_progress_textview);

		// 下拉刷新
		centerListView.setPullRefreshEnable(true);
		centerListView.setPullLoadEnable(false);
		// The refresh callback is keyed by "EXAM_CENTER_ID" plus the subject ID.
		centerListView.setRefreshCallback(new PullRefreshListener(this), "EXAM_CENTER_ID" + PageExtra.getSubjectId());
	}

	/** 加载考试中心试卷按钮 */
	public void showPapers(ArrayList<CenterInfo> list) {
		// selectedIndex is kept across reloads; a shorter new list starts again at its first row.
		if (!list.isEmpty()) {
			if (selectedIndex >= list.size()) selectedIndex = 0;
			CenterInfo centerInfo = list.get(selectedIndex);
			paperListManager.setCenter(centerInfo);
			noQuestionLayout.setVisibility(View.GONE);
		} else {
			// Only the empty-list case hides the loading indicator here.
			activity.hideLoading();
			noQuestionLayout.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each call and the kept selection is reapplied to it.
		centerAdapter = new ExamCenterAdapter(activity, list);
		centerListView.setAdapter(centerAdapter);
		centerAdapter.setSelected(selectedIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {
		// The list position is one greater than the center index, so tapping position 1 selects
		// index 0. The parent's own adapter is still asked for the item at the raw position.
		selectedIndex = index - 1;
		centerAdapter.setSelected(index - 1);
		CenterInfo item = (CenterInfo) ((Adapter) parent.getAdapter()).getItem(index);
		paperListManager.setCenter(item);
	}

	/** 初始化考试中心试卷按钮 */
	public void loadExamCenter(String courseId) {
		if (StringUtils.isNotEmpty(courseId)) {
			// Message 21 is sent before the network check, so it is sent even when offline.
			handler.sendEmptyMessage(21);
			boolean isOnline = NetworkUtils.isNetworkAvailable(activity);
			// This string only serves as the freshness key for DataLoadChecker: it is built from
			// EXAM_QZ_CENTER_INTERFACE, the course ID and the uid. It is not the request URL.
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE"))).append(courseId).append(PageExtra.getUid());
			String url = urlBuilder.toString();
			// Online with fresh, non-empty local data, nothing is requested. Offline, only a toast
			// is shown.
			if(isOnline && (DataLoadChecker.needsUpdate(1, url) || new CenterPaperDao(activity).findCenters(courseId, PageExtra.getUid()).isEmpty())){
				requestCenter(courseId);
			}else if (!isOnline) {
				ToastUtils.showMessage(activity, "请连接网络");
			}
			
		}
	}

	/** 请求考试中心试卷按钮 */
	public void requestCenter(String courseId) {
		centerListView.startRefresh();
		Map<String, String> map = new HashMap<String, String>();
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The pkey input here is the date plus PERSONAL_KEY4, with no user ID. userID is added
		// only when logged in.
		String tem_PKey = date + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4");
		tem_PKey = EncryptUtil.encrypt(tem_PKey);
		map.put("courseID", courseId);
		map.put("pkey", tem_PKey);
		map.put("time", date);
		if (PageExtra.isLogin()) {
			map.put("userID", PageExtra.getUid());
		}
		map.put("platformSource", "7");
		// A random long is added to the parameters, so each built URL differs.
		map.put("random", String.valueOf(new Random().nextLong()));
		String url = AppConfig.getInstance().getProperties().getProperty("examapi") + AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE");
		url = StringUtils.buildUrl(url, map);
		BaseApplication.getInstance().getRequestQueue().add(new CenterListRequest(handler, activity, url, new CenterErrorListener(this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarButton:
				// Both branches finish this activity and apply the down-out animation on the
				// parent. A logged-in user first has tab 0 set and goes to SubjectActivity, while
				// others go to NewMajorActivity.
				if (PageExtra.isLogin()) {
					app.setCurrentTab(0);
					Intent intent = new Intent(activity, SubjectActivity.class);
					activity.startActivity(intent);
					activity.finish();
					activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, NewMajorActivity.class);
					activity.startActivity(intent);
					activity.finish();
					activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
				}
				break;
			case R.id.exam_centinuedo_button:
				String courseId = PageExtra.getSubjectId();
				// 从上次做了一半的试卷继续考试
				String p_key = "lastExam-" + PageExtra.getUid() + "-" + courseId;
				String examLast = new ExamPrefs(activity).getValue(p_key);
				if ("".equals(examLast)) {
					ToastUtils.showMessage(activity, R.string.exam_not_done_question);
				} else if (examLast.contains("-")) {
					// Only the first two dash-separated parts are used, as the center ID and the
					// paper ID.
					String[] centerPaper = examLast.split("-");
					String centerId = centerPaper[0];
					String paperId = centerPaper[1];
					CenterInfo center = examDb.findCenter(courseId, centerId, PageExtra.getUid());
					PaperInfo paper = examDb.findPaper(centerId, paperId);
					String centerName = center.getCenterName();
					String paperName = paper.getPaperName();
					// A null name means the center or paper was not found locally for these IDs.
					if (centerName == null || paperName == null) {
						ToastUtils.showMessage(activity, R.string.exam_not_done_question);
					} else {
						StringBuilder localPaperXmlPath = new StringBuilder(activity.getFilesDir().getAbsolutePath() + "/");
						// The paper file is stored as filesDir/siteCourseId/centerId-paperId.
						// The exam resumes only if that file is present.
						localPaperXmlPath.append(center.getSiteCourseId()).append("/").append(center.getCenterId()).append("-").append(paper.getPaperId());
						File localPaperXmlFile = new File(localPaperXmlPath.toString());
						boolean xmlExists = localPaperXmlFile.exists();
						if (xmlExists) {
							startExam(paper, center);
						} else {
							ToastUtils.showMessage(activity, R.string.exam_select_do_question);
						}
					}
				}
				break;
			case R.id.exam_renew_button:
				if (!PageExtra.isLogin()) {
					new ExamRenewDialog(activity).checkPurchase(false);
				} else {
					if (NetworkUtils.isNetworkAvailable(activity)) {
						// Only one UpdateService runs at a time. A second press while it runs stops it
						// for the current course and shows a message for a different course.
						boolean running = isServiceRunning(UpdateService.class.getName());
						if (!running) {
							startUpdateService();
						} else {
							// UpdateService.centerId is compared with the current subject ID to
							// tell which course the running update belongs to.
							if (PageExtra.getSubjectId().equals(UpdateService.centerId)) {
								sendUpdatingBroadcast();
							} else {
								ToastUtils.showMessage(activity, R.string.exam_updateing_question);
							}
						}

					} else {
						ToastUtils.showMessage(activity, R.string.please_online_login);
					}
				}
				break;
			case R.id.exam_record_button:
				// The boolean from migrateSiteCourseId decides whether the record screen opens.
				// The selected center index is passed to it as "position".
				boolean hasRecords = examDb.migrateSiteCourseId(PageExtra.getSubjectId(), PageExtra.getUid());
				if (hasRecords) {
					Intent intent = new Intent(activity, RecordActivity.class);
					intent.putExtra("record", true);
					intent.putExtra("position", selectedIndex);
					activity.startActivity(intent);
				} else {
					ToastUtils.showMessage(activity, R.string.exam_no_record);
				}
				break;
		}
	}

	/** 开始考试 */
	private void startExam(PaperInfo paper, CenterInfo center) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("center", center);
		intent.putExtra("paper", paper);
		intent.putExtra("cmd", 0);
		intent.putExtra("paperViewId", paper.getPaperViewId());
		activity.startActivity(intent);
	}

	private boolean isServiceRunning(String name) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked.
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(30);
		for (int i = 0; i < runningServices.size(); i++) {
			if (name.equals(runningServices.get(i).service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void startUpdateService() {
		Intent it = new Intent(activity, UpdateService.class);
		it.putExtra("updateExam", true);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startService(it);
	}

	private void sendUpdatingBroadcast() {
		Intent it = new Intent();
		// cmd 0 on "updatingPaper" tells UpdateService to stop; it answers cmd -1 on "updatePaper".
		it.putExtra("cmd", 0);
		it.setAction("updatingPaper");
		activity.sendBroadcast(it);
	}

	public void registerUpdateReceiver() {
		downloadReceiver = new DownloadReceiver();
		downloadFilter = new IntentFilter();
		// Only "updatePaper" broadcasts reach this receiver.
		downloadFilter.addAction("updatePaper");
		activity.registerReceiver(downloadReceiver, downloadFilter);
	}

	public void unregisterUpdateReceiver() {
		activity.unregisterReceiver(downloadReceiver);
	}

	public class DownloadReceiver extends BroadcastReceiver {

		public DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts while another course is updating are ignored.
			boolean isUpdatingCurrentCenter = PageExtra.getSubjectId().equals(UpdateService.centerId);
			if (isUpdatingCurrentCenter) {
				// A missing cmd defaults to -1, which is treated the same as a stopped or failed update.
				int cmd = intent.getIntExtra("cmd", -1);
				switch (cmd) {
					case -1:
						Toast.makeText(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT).show();
					break;
					// cmd 1 means the update finished, 2 shows the course being updated, and 3
					// shows a general updating text. Other values are ignored.
					case 1:
						progressText.setText(R.string.exam_finished_update_question);
						Toast.makeText(context, R.string.exam_finished_update_question, Toast.LENGTH_SHORT).show();
					break;
					case 2:
						String courseName = intent.getStringExtra("courseName");
						progressText.setText("正在更新:" + courseName);
					break;
					case 3:
						progressText.setText(R.string.exam_updateing);
					break;
				}
			}
		}
	}

}
