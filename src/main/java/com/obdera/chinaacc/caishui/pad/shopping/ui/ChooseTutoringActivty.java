/*
 * Shows the tutoring-class majors, grouped from courses stored in the local database, and asks the
 * network only when the database holds none. onCreate creates the DAO, binds views, loads data and
 * then attaches listeners. hasCachedCourses refills the shared majorCache field, and showMajors
 * groups whatever that field holds into majorAdapter. A network load runs through CallbackLoader
 * with this activity as listener: onSuccess saves the result on a worker thread that is handed
 * uiHandler, and onFailure falls back to the database. Search results share the major list through
 * a hidden header and footer, and resetSearch puts the full grouped list back.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.app.background.CourseSaveTask;
import com.obdera.chinaacc.caishui.pad.shopping.adapter.MajorAdapter;
import com.obdera.chinaacc.caishui.pad.shopping.adapter.TopicRowAdapter;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.database.ShoppingDao;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseLists;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTags;
import com.obdera.chinaacc.caishui.pad.shopping.loader.CallbackLoader;
import com.obdera.chinaacc.caishui.pad.shopping.request.AllMajorLoader;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ShoppingUtils;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择导学班界面
 */
public class ChooseTutoringActivty extends BaseActivity implements
		CallbackLoader.ResultListener {

	protected static final String logTag = null;
	private Button chooseButton;
	private ListView majorListView;
	View footView;
	/**
	 * Grouped rows built by showMajors; resetSearch hands this same list back to majorAdapter to
	 * leave search mode.
	 */
	private List<CourseTags> majorItems;
	/**
	 * Created in initService before loadData runs, because hasCachedCourses reads from it on the
	 * first load.
	 */
	ShoppingDao courseService;
	MajorAdapter majorAdapter;
	TopicRowAdapter topicAdapter;
	/*
	 * 搜索的 view start
	 */
	View sorryView;
	Button cancelButton;
	TextView headerView;
	private Button backButton;
	private Button searchButton;
	EditText searchEdit;
	TextView topicNameView;
	ListView topicListView;

	/*
	 * 搜索的 view end
	 */
	/*
	 * 搜索结果 start
	 */
	List<CourseTags> allMajors;
	List<CourseLists> topicItems;
	List<CourseList> selectedTopics = new ArrayList<CourseList>();
	List<CourseList> filteredTopics = new ArrayList<CourseList>();
	/**
	 * Replaced on every hasCachedCourses call with the database contents; showMajors groups this
	 * list, so it is only meaningful right after a check that returned true.
	 */
	List<CourseTag> majorCache = new ArrayList<CourseTag>();
	List<CourseTag> topicCache = new ArrayList<CourseTag>();

	/* 搜索结果 end */

	/**
	 * 在这个界面获取导学班数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_tutoring);
		// The DAO must exist and the views must be found before loadData, which queries the
		// database and sets adapters on the list views.
		initService();
		/** 初始化视图 */
		findViews();
		/** 加载数据 */
		loadData();
		/** 设置视图监听器 */
		bindListeners();
	}

	/** 加载数据 先从数据库加载 若没有数据 则从网络请求，*/
	private void loadData() {
		// Besides answering, this call reloads majorCache, which showMajors then groups.
		if (hasCachedCourses()) {
			showMajors();
		} else {
			// With no cached courses and no network, only a toast is shown and majorListView gets
			// no adapter.
			if (NetworkUtils.isNetworkAvailable(this)) {// 数据库中没有信息，连网
				loadOnlineCourses();
			} else {
				ToastUtils.show(this, R.string.please_online_login);
			}
		}

		// The topic adapter is attached on every path, whether or not majors were shown.
		topicAdapter = new TopicRowAdapter(topicItems);

		topicAdapter.setOnButtonClickListener(topicSelectListener);
		topicListView.setAdapter(topicAdapter);
	}

	/** 网络请求数据 */
	private void loadOnlineCourses() {
		LogUtil.info(logTag, "获取所有课程");
		ShoppingApi.fetchMajorList();
		// The first argument to needsUpdate and the property key pick which cached interface is
		// checked; when an update is not due and the database holds courses, the database copy is
		// used instead of the network.
		boolean needRequest = DataLoadChecker.needsUpdate(1, AppConfig.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE"));
		// When the checker says no update is due but the database holds courses, the stored copy
		// is shown; every other case makes a request.
		if (!needRequest && hasCachedCourses()) {
			// 无需请求时从数据库加载
				showMajors();
		} else {
			requestTutoring();
		}
	}

	/*** 通过接口请求课程 并且保存课程到数据库 */
	private void requestTutoring() {
		// Uses the application context so the loader does not hold the activity's context; results
		// come back through onSuccess or onFailure because this activity is the listener.
		CallbackLoader loadAllMajor = new CallbackLoader(new AllMajorLoader(
				getApplicationContext()));
		// 设置结果监听器
		loadAllMajor.setListener(this);
		// 加载数据
		loadAllMajor.load();
	}

	/**
	 * 把课程显示在界面上
	 */
	final void showMajors() {
		// Each call builds a new adapter from the current majorCache and replaces the previous
		// one.
		majorItems = ShoppingUtils.groupCourses(majorCache);
		majorAdapter = new MajorAdapter(majorItems);
		majorAdapter.setOnButtonClickListener(majorSelectListener);
		majorListView.setAdapter(majorAdapter);
	}

	/**
	 * 数据库中是否有课程信息
	 * 
	 * @return
	 */
	private boolean hasCachedCourses() {
		// The DAO result may be null, which the check below treats the same as an empty list.
		majorCache = courseService.loadMajors();
		return majorCache != null && majorCache.size() > 0;
	}

	/**
	 * 初始化数据访问对象
	 */
	private void initService() {
		courseService = new ShoppingDao();
	}

	/**
	 * 初始化一些视图
	 */
	private void findViews() {
		backButton = (Button) this.findViewById(R.id.backButton);// 返回
		chooseButton = (Button) this.findViewById(R.id.choosed);// 有主题的已选择
		searchEdit = (EditText) this.findViewById(R.id.seach_edit);
		searchButton = (Button) this.findViewById(R.id.seach);
		// Inflated with no parent; it becomes the list header and stays hidden until a search
		// shows it.
		headerView = (TextView) View.inflate(this, R.layout.shopping_list_head,null);
		majorListView = (ListView) this.findViewById(R.id.majorListView);

		// The footer carries the topic result list and its title, so topic matches appear below
		// the majors in the same scrolling list.
		footView = View.inflate(this, R.layout.shopping_list_foot, null);
		topicListView = (ListView) footView.findViewById(R.id.topicListView);
		topicNameView = (TextView) footView.findViewById(R.id.seach_topic_name);
		sorryView = this.findViewById(R.id.sorry);
		cancelButton = (Button) this.findViewById(R.id.seach_cancel);

		// Header and footer start hidden and are added before loadData sets an adapter, because
		// older ListView versions refuse headers or footers added after setAdapter.
		footView.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
		majorListView.addHeaderView(headerView);
		majorListView.addFooterView(footView);
	}

	/** 视图监听器 */
	private void bindListeners() {
		/** 点击返回 */
		backButton.setOnClickListener(backListener);
		// 有主题的已选择
		chooseButton.setOnClickListener(chooseListener);
		searchButton.setOnClickListener(searchListener);
		cancelButton.setOnClickListener(cancelListener);
		/** 监听器 */
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/** 导学班数据请求成功 */
	@Override
	public void onSuccess(Object result) {
		List<MajorEntity> list = null;
		// A null result does nothing, so no majors are shown and no message appears.
		if (result != null) {
			list = (List<MajorEntity>) result;
			if (list != null) {
				// Saving runs off the UI thread; CourseSaveTask is given the same uiHandler
				// created in the initializer below.
				Thread saveTask = new Thread(
						new CourseSaveTask(this, uiHandler, list));
				saveTask.start();
			}
		}
	}

	/** 导学班数据请求失败 */
	@Override
	public void onFailure(Object paramObject) {
		// On failure the database copy is used if present; otherwise the screen stays empty.
		if (hasCachedCourses()) {
			showMajors();
		}
	}

	/** 点击返回 */
	final void goBack() {
		finish();
	}

	/** 点击取消按钮 */
	private View.OnClickListener cancelListener;

	private View.OnClickListener backListener;

	// 有主题的已选择
	private View.OnClickListener chooseListener;
	private View.OnClickListener searchListener;
	private MajorAdapter.OnMajorButtonClickListener majorSelectListener;
	private TopicRowAdapter.OnButtonClickListener topicSelectListener;

	private Handler uiHandler;

	{
		cancelListener = new ClearInputListener(this);
		backListener = new TutoringBackClickListener(this);
		chooseListener = new SelectedCourseClickListener(this);
		searchListener = new SearchClickListener(this);
		majorSelectListener = new TutorItemClickListener(this);
		topicSelectListener = new TopicItemClickListener(this);
		uiHandler = new TutorHandler(this);
	}

	/**
	 * 重置搜索状态
	 * 
	 */

	final void resetSearch() {
		// Needs majorAdapter, so it may only run after showMajors has created it.
		ShoppingUtils.hideView((View) topicListView);
		footView.setVisibility(View.GONE);// 影藏foot
		headerView.setVisibility(View.GONE);// 隐藏huh的topicName
		majorAdapter.setMajors(majorItems);
		majorAdapter.notifyDataSetChanged();
		// INVISIBLE keeps the space these views take in the layout, while the footer and header
		// above are removed with GONE.
		sorryView.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}

	/** 隐藏键盘 */
	void hideKeyboard(IBinder arg3) {
		// With no window token there is nothing to hide, so the input method manager is not
		// touched.
		if (arg3 == null) {
			return;
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with the forced flag.
			imm.hideSoftInputFromWindow(arg3,
					InputMethodManager.HIDE_NOT_ALWAYS);
			return;
		}
	}

	/** 监听返回按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back press closes the screen; repeats from a held key go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The BaseActivity setup hooks are left empty; all setup runs in onCreate.
	 */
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
