/*
 * Shows the courses of the topics in one tutoring class, grouped by topic. readIntentExtras takes
 * the class and topic ids either from the intent or from PageExtra. showCourses reads the topic
 * list from ShoppingDao, moves the chosen topic to the front, joins the topic ids and starts
 * SubjectCourseLoader behind a progress dialog. onSuccess then files each returned course under
 * its topic and builds the TopicAdapter. requestTips sends a separate Volley GET built from
 * courseIds, and its response goes to the DeleteResponseListener created in the initializer.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.shopping.adapter.TopicAdapter;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.database.ShoppingDao;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.loader.DispatchLoader;
import com.obdera.chinaacc.caishui.pad.shopping.request.SubjectCourseLoader;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示选中的导学班课程
 */
public class ElectiveCenterActivity extends BaseActivity implements
		DispatchLoader.DispatchListener{
	TextView quantityView;// 总数量
	TextView totalView;// 总价钱
	private Button completeButton, backButton;// 完成
	private ListView classList;
	private TopicAdapter classAdapter;
	private String tutorName;
	
	/**
	 * onSuccess marks a course as selected when its id occurs anywhere in this comma-separated
	 * string.
	 */
	private String selectedIds = "";// 已选择导学班的id
	ImageView helpImageView;
	/**
	 * Matched against each topic's getTotal, both to choose the topic moved to the front and to
	 * file courses.
	 */
	private int topicId;
	private TextView titleView;
	int tutorId;

	private ProgressDialog progressDialog;

	List<CourseList> courseList;// 选择的导学班课程
	Response.Listener<String> responseListener;
	String courseIds = "";
	

	/**
	 * 选择导学班的内容 获取选择导学班的id 和名称
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_center);
		/** 读取上一个页面的信息 */
		readIntentExtras();
		/** 初始化视图 */
		bindViews();
		/** 设置数据 */
		showCourses();
		/** 设置视图监听器 */
		bindClicks();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// When the activity started with this request code ends with this result code, this screen
		// closes as well.
		if (requestCode == 758
				&& resultCode == 759) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 导学班课程
	 */
	private void showCourses() {
		// The title gets the class name as a prefix only when the name is non-empty.
		if (tutorName != null && tutorName.length() > 0) {
			titleView.setText(tutorName + " "
					+ getString(R.string.shopping_center_title));
		}
		courseList = new ArrayList<CourseList>();
		// 通过 tutorId tutorName 在数据库中查得导学班列表
		ShoppingDao courseService = new ShoppingDao();
		// loadTopics fills courseList in place, looked up by both tutorId and tutorName.
		courseService.loadTopics(courseList, tutorId, tutorName);

		// Moves the first topic whose total equals topicId to index 0 and stops; for example [A,
		// B, C] with C matching becomes [C, A, B]. With no match, the order is unchanged.
		boolean hasSlected = false;
		for (int i = 0; i < courseList.size(); i++) {
			if (courseList.get(i).getTotal() == topicId) {
				hasSlected = true;
			}
			if (hasSlected) {//把选中的导学班移动到导学班列表的第一个位置
				CourseList courseListItem = courseList.get(i);
				courseList.remove(i);
				courseList.add(0, courseListItem);
				break;
			}
		}

		String topicIds = "";
		// Joins the topic totals with commas, so totals 3 and 7 give "3,7" and an empty list gives
		// "".
		for (int i = 0; i < courseList.size(); i++) {// 中间逗号分隔
			if (i == 0) {
				topicIds += courseList.get(i).getTotal();
			} else {
				topicIds += ("," + courseList.get(i).getTotal());
			}
		}
		// 获取全部课程
		showProgress(this.getString(R.string.shopping_wait_get_dialog_txt));
		requestTopicCourses(topicIds);
	}

	/** 从网络请求的数据分类组合数据 */
	private void requestTopicCourses(String courseIds) {
		// The argument is the topic id list from showCourses, not the courseIds field of the same
		// name.
		DispatchLoader allLoader = new DispatchLoader(new SubjectCourseLoader(
				courseIds));
		allLoader.setListener(this);
		allLoader.load();
	}

	private void readIntentExtras() {
		// 获取上一个界面传过来的数据
		Intent intent = getIntent();
		// 获取上个界面的名
		String fromIntent = intent.getStringExtra("FROM");
		// A missing or different FROM extra makes the ids come from PageExtra instead.
		if (fromIntent != null && fromIntent.equals("ChooseTutoringActivty")) {
			tutorId = intent.getIntExtra("TutorId", -1);
			tutorName = intent.getStringExtra("TutorName");// 导学班名字
			topicId = intent.getIntExtra("TopicId", -1);// 导学班ID
		} else {
			try {
				// If parsing throws, only the fields already set keep their values. If getMid
				// fails, tutorId stays 0 and tutorName stays null; if only getTid fails, topicId
				// stays 0.
				tutorId = Integer.parseInt(PageExtra.getMid());
				tutorName = PageExtra.getMajorName();
				topicId = Integer.parseInt(PageExtra.getTid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 初始化视图
	 */
	private void bindViews() {
		completeButton = (Button) this.findViewById(R.id.complete);// 完成
		backButton = (Button) this.findViewById(R.id.backButton);// 返回
		classList = (ListView) this.findViewById(R.id.class_list);
		quantityView = (TextView) this.findViewById(R.id.quantity);// 已选数量
		totalView = (TextView) this.findViewById(R.id.total);// 导学班花费的总价
		titleView = (TextView) this.findViewById(R.id.shop_center_title);
		// 添加footer
		View footView = new View(this);

		footView.setBackgroundResource(R.drawable.buy_bar_text);
		footView.setVisibility(View.INVISIBLE);
		classList.addFooterView(footView);
		helpImageView = (ImageView) this.findViewById(R.id.helpImageView);
		helpImageView.setOnClickListener(new HideClickListener(this));
	}

	/** 视图 监听器 */
	private void bindClicks() {
		/** 设置 完成的click事件 */
		completeButton.setOnClickListener(completeListener);
		/** 设置 返回的click事件 */
		backButton.setOnClickListener(backListener);
	}

	/**
	 * 请求课程提示
	 */
	final void requestTips() {
		LogUtil.info("ElectiveCenterActivity", "获取课程提示");
		// The tips URL is built from the courseIds field.
		String tipsRequestUrl = ShoppingApi.fetchPromotCourses(courseIds);
		ElectiveRequest tipsRequest = new ElectiveRequest(this, Request.Method.GET,
				tipsRequestUrl, responseListener,
				new ElectiveErrorListener(this));
		// Added to the app-wide Volley queue, which delivers the response and error callbacks on
		// the main thread.
		BaseApplication.getInstance().getRequestQueue().add(tipsRequest);
	}

	/**
	 * 完成 点击事件
	 */
	private View.OnClickListener completeListener;
	/**
	 * 返回 点击事件
	 */
	private View.OnClickListener backListener;
	/**
	 * 导学班 点击事件
	 */
	private TopicAdapter.TopicClickListener courseSelectListener;

	{
		completeListener = new CourseChoiceSubmitListener(this);
		responseListener = new DeleteResponseListener(this);
		backListener = new ElectiveBackClickListener(this);
		courseSelectListener = new CourseItemListener(this);
	}
	
	@Override
	public void onSuccess(Object data) {
		if (data != null) {
			List<CourseItem> allCourses = (List<CourseItem>) data;
			// Each course goes into the first topic whose total equals its eduSubjectId; for
			// example a course with subject 7 joins the topic with total 7. A course that matches
			// no topic is dropped.
			for (CourseItem courseItem : allCourses) {
				String courseId = courseItem.getCourseId();
				if (selectedIds.contains(courseId)) {
					courseItem.setSelected(true);
				}
				int topidId = courseItem.getEduSubjectId();
				for (CourseList topic : courseList) {
					if (topic.getTotal() == topidId) {
						topic.getCourses().add(courseItem);
						break;
					}
				}

			}
			// Builds a new adapter on each success, replacing any earlier one.
			classAdapter = new TopicAdapter(courseList);
			classAdapter.setOnTopicClickListener(courseSelectListener);
			classList.setAdapter(classAdapter);
			dismissProgress();
		}

	}

	@Override
	public void onFailure(Object paramObject) {// 加载全部课程失败
		dismissProgress();
		ToastUtils.show(this, R.string.shopping_get_courses_fail);
	}

	void showProgress(String dialogText) {
		// A null text is shown as an empty string.
		progressDialog = LoadingDialog.create(this,dialogText == null ? "" : dialogText);
		// Neither the back key nor a touch outside closes the dialog, so only dismissProgress
		// does.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	final void dismissProgress() {
		// Guards calls made before showProgress has ever created a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void initWindow() {
	}

	@Override
	protected void initConfig() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void releaseResources() {
	}

}
