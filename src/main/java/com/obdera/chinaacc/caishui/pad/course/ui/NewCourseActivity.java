/*
 * Shows the recent courseware updates for the current subject in a grid, with a caption giving the
 * count. When offline, loadCourses reads straight from the local push store. When online, it shows
 * a non-cancellable loading dialog and sends a signed GET request through the shared Volley queue,
 * handing this activity to CourseListSuccessListener and CourseListErrorListener. syncCourseItems
 * and bindAdapter turn stored messages into the grid and mark them read, and hideLoading closes
 * the dialog.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMessageAdapter;
import com.obdera.chinaacc.caishui.pad.course.model.Lesson;
import com.obdera.chinaacc.caishui.pad.push.db.PushMessageDao;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.LoadingDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 查看课件更新
 * 
 * @ClassName: NewCourseActivity
 */
public class NewCourseActivity extends BaseActivity {

	private String courseId;
	private Button backButton;
	private TextView titleView;

	private GridView gridView;
	private TextView number1View, number2View, number3View;

	private List<Lesson> courseItems;
	private CourseMessageAdapter adapter;
	private ProgressDialog loadingDialog;
	/**
	 * Local store of course-update messages, queried by courseId; it is created in initConfig.
	 */
	PushMessageDao pushStore;
	private View.OnClickListener backClickListener = new CourseFinishClickListener(
			NewCourseActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// courseId has been set by initConfig, which the base class runs from
		// super.onCreate before this line.
		this.loadCourses(courseId);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.new_course_layout);
	}

	@Override
	protected void initConfig() {
		pushStore = new PushMessageDao(this);
		courseId = PageExtra.getSubjectId();
	}

	@Override
	protected void initViews() {
		number1View = (TextView) findViewById(R.id.number1);
		number2View = (TextView) findViewById(R.id.number2);
		number3View = (TextView) findViewById(R.id.number3);
		backButton = (Button) findViewById(R.id.back);
		gridView = (GridView) findViewById(R.id.msgGridView);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(PageExtra.getSubjectName() + " 课件更新");
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(backClickListener);
	}

	@Override
	protected void initData() {

	}

	private void loadCourses(String courseId) {
		// 离线模式
		if (!NetworkUtils.isConnected(self)) {
			// 同步
			syncCourseItems();
			// On the offline path no dialog was shown for this load, so this only cancels a dialog
			// left from an earlier call, if any.
			hideLoading();
			return;
		}
		showLoading();

		// 网络
		Properties prop = AppConfig.getInstance().getProperties();
		Map<String, String> params = new HashMap<String, String>();
		String appkey = "20";
		// The signature concatenates app key "20", the formatted current time and a fixed string,
		// then encrypts the result. The same time string is sent alongside it as ptime.
		String time = DateUtil.formatDate(new Date());
		String key = appkey + time + "YOUR_API_SECRET";
		key = EncryptUtil.encrypt(key);
		params.put("pkey", key);
		params.put("ptime", time);
		params.put("courseID", courseId);
		// count and platformSource are fixed values sent on every request.
		params.put("count", "20");
		params.put("platformSource", "7");
		// The endpoint is the "courseapi" base property joined with the COURSE_MSG_NEW_COURSE
		// property; StringUtils.buildUrl then combines it with the parameter map.
		String url = prop.getProperty("courseapi")
				+ prop.getProperty("COURSE_MSG_NEW_COURSE");
		url = StringUtils.buildUrl(url, params);
		StringRequest request = new StringRequest(
				Request.Method.GET, url, new CourseListSuccessListener(this),
				new CourseListErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	// 同步
	final void syncCourseItems() {
		// This method is package-private and final, so other classes in the package can call it
		// but cannot override it. It reads stored messages for this course; a null or empty result
		// clears the grid and shows a count of 0.
		courseItems = pushStore.loadCourseMessages(courseId);
		if (courseItems == null || courseItems.size() <= 0) {
			gridView.setAdapter(null);
			number1View.setText("此课程最近有");
			number2View.setText("0");
			number3View.setText("条课件更新");
			return;
		}
		// Deletes the course's stored list and saves it back item by item, in the order it was
		// read.
		pushStore.deleteCourseMessages(courseId);
		for (int i = 0, size = courseItems.size(); i < size; i++) {
			pushStore.saveCourseMessage(courseId, courseItems.get(i));
		}
		bindAdapter();
	}

	private void bindAdapter() {
		adapter = new CourseMessageAdapter(this, R.layout.new_course_grid_item,
				courseItems);
		gridView.setAdapter(adapter);
		number1View.setText("此课程最近有");
		// The count is read before the loop below marks items read, so it shows how many were
		// unread when the page opened. For example, 5 stored messages with 2 unread show 2.
		number2View.setText(pushStore.countUnreadCourseMessages(courseId) + "");
		number3View.setText("条课件更新");
		for (int i = 0, size = courseItems.size(); i < size; i++) {
			// If marking one title fails, the error is printed and the loop continues, so the
			// remaining items still get marked.
			try {
				pushStore.markCourseMessageRead(courseId, courseItems.get(i)
						.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showLoading() {
		loadingDialog = LoadingDialog.create(this, "正在加载数据");
		// The dialog is not cancellable by the user, so only hideLoading dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	final void hideLoading() {
		// The null check covers the offline path, where hideLoading can run before showLoading has
		// ever created a dialog.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	@Override
	protected void releaseResources() {

	}

}
