/*
 * Lets the user browse and search majors in an expandable list. After a lesson under a major is
 * picked, it fills the session's course fields in PageExtra and opens the next screen. Each remote
 * lookup builds a fresh CourseMajorExpandableAdapter for a query type and keyword, registers a
 * MajorDataCallback wrapping a ResultCallback, and reloads, replacing the majorAdapter field each
 * time. A search first checks majorsByKey by exact keyword and queries remotely only on a miss;
 * queryTopics runs the same kind of lookup by topic. expandedGroup and selectedMajorId together
 * track which major is open, so toggleGroup can collapse it on a repeat tap.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.app.ui.RegisterActivity;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMajorExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.MajorHeaderView;
import com.obdera.chinaacc.caishui.pad.course.widget.MajorListPage;
import com.obdera.chinaacc.caishui.pad.course.widget.MajorNameChangeView;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业页面
 * 
 * @ClassName: NewMajorActivity
 */
public class NewMajorActivity extends BaseUiActivity {

	/**
	 * Created in createTitleBar and dereferenced in initConfig, so it must be assigned before
	 * initConfig runs.
	 */
	MajorListPage majorList;
	MajorHeaderView headerView;
	MajorNameChangeView tipHeader;

	CourseMajorExpandableAdapter majorAdapter;

	/** 展开的组索引 */
	int expandedGroup = 0;

	/**
	 * Name of the major whose group toggleGroup last expanded; it is compared on each tap.
	 */
	String selectedMajorId = "";

	/** 专业列表 */
	List<MajorEntity> majors = new ArrayList<MajorEntity>();

	/** 搜索历史 */
	Map<String, List<MajorEntity>> majorsByKey = new HashMap<String, List<MajorEntity>>();
	/**
	 * Holds the uid last seen by onNewIntent, not a search text. Because it starts empty, the
	 * first new intent with a non-empty uid counts as a change.
	 */
	String lastQuery = "";

	@Override
	protected BaseWidget createTitleBar() {
		return majorList = new MajorListPage();
	}

	@Override
	protected void initData() {
		// Startup loads the full list by querying with an empty keyword.
		queryMajorsRemote("", new MajorJsonCallback(this));
	}

	@Override
	protected void initConfig() {
		headerView = new MajorHeaderView();
		tipHeader = new MajorNameChangeView();
		// Headers are added here, before initData sets any adapter; on older Android versions,
		// ListView rejects headers added after setAdapter.
		majorList.getMajorListView().addHeaderView(headerView.createView(this));
		majorList.getMajorListView().addHeaderView(tipHeader.createView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login-dependent UI on every return, since the user can log in through
		// LoginActivity opened from onClick.
		majorList.updateLoginState(PageExtra.isLogin(), false);
	}

	@Override
	protected void initListeners() {
		// 编辑框更换事件
		headerView.addTextChangeListener(new SearchTextWatcher(NewMajorActivity.this));

		// 清除按钮事件
		headerView.getEditImage().setOnClickListener(
				new SearchClearClickListener(NewMajorActivity.this));

		// 搜索按钮事件
		headerView.getSearchButton().setOnClickListener(
				new SearchButtonClickListener(NewMajorActivity.this));

		// 按钮点击事件
		majorList.setOnClickListener(this);
	}

	final void showMajors(boolean fromSearch, List<MajorEntity> majors,
			String keyword) {

		// Only search results keep the clear icon visible; a plain listing hides it.
		if (!fromSearch) {
			headerView.getEditImage().setVisibility(View.GONE);
		}

		if (majors == null || majors.isEmpty()) {
			// Missing or empty data, such as a keyword not yet in majorsByKey, triggers a remote
			// query whose result goes to a SearchResultCallback.
			queryMajors(fromSearch, keyword);

		} else {

			updateTipHeader(fromSearch, keyword);
			majorAdapter = new MajorPagerAdapter(this, this, majors);
			headerView.setAllCourseVisible(true);
			majorList.getMajorListView().setAdapter(majorAdapter);
			// When there is exactly one major, its group opens automatically.
			autoSelectSingle(majors);
		}
	}

	void hideKeyboard(IBinder token) {
		// A null token is ignored.
		if (token != null) {
			InputMethodManager imInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imInputMethodManager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 查询
	 */
	private void queryMajors(final boolean fromSearch, final String keyword) {
		queryMajorsRemote(keyword, new SearchResultCallback(this, fromSearch,
				keyword));
	}

	final void updateTipHeader(boolean from_search, String keyword) {
		// The tip is shown only for a non-empty search keyword; for example, "tax" shows “tax“
		// 的辅导. Otherwise the header is hidden.
		if (from_search && !"".equals(keyword)) {
			majorList.showHeader(tipHeader.getNameView());
			tipHeader.getNameView().setText("“" + keyword + "“ 的辅导");
		} else {
			majorList.hideHeader(tipHeader.getNameView());
		}
	}

	/**
	 * 搜索专业
	 */
	void searchMajors(String keyword) {

		// A null or empty keyword stops here with a prompt toast, so no lookup or request is made.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.show(self, "请输入你所查询的内容");
			return;
		}

		// Exact-key lookup; a miss returns null, and showMajors then queries remotely.
		List<MajorEntity> resultMajors = majorsByKey.get(keyword);

		showMajors(true, resultMajors, keyword);

	}

	/**
	 * 请求专业列表
	 */
	final void requestMajorList() {

		// Reuses the existing majorAdapter, switching its data source to the major request type
		// and reloading with a MajorLoadListener observer. When offline, it only shows a toast.
		if (NetworkUtils.isConnected(self)) {
			majorAdapter.setDataSource(MajorApi.MajorRequestType.Request_Major);
			majorAdapter.registerObserver(new MajorLoadListener(NewMajorActivity.this));
			majorAdapter.reload();

		} else {
			ToastUtils.show(self, "请连接网络");
		}
	}

	private void queryMajorsRemote(String keyword, ResultCallback listener) {
		// Each query gets a new adapter, so observers registered for an earlier query stay on the
		// old adapter.
		majorAdapter = new CourseMajorExpandableAdapter(this,
				MajorApi.MajorQueryType.Query_Major);
		majorAdapter.registerObserver(new MajorDataCallback(this, listener));
		majorAdapter
				.setParams(new MajorQueryBuilder().setKey(keyword));

		majorAdapter.reload();
	}

	/**
	 * 按名称搜索主题（专业名称无结果时）
	 */
	void queryTopics(String keyword) {
		majorAdapter = new CourseMajorExpandableAdapter(this,
				MajorApi.MajorQueryType.Query_Topic);
		majorAdapter.registerObserver(new MajorDataCallback(this,
				new TopicSearchCallback(this, keyword)));
		majorAdapter.setParams(new MajorQueryBuilder().setKey(keyword));
		majorAdapter.reload();
	}

	/**
	 * 自动选中，只有一条数据的时候
	 */
	void autoSelectSingle(List<MajorEntity> majors) {
		if (majors != null && majors.size() == 1) {
			// Resets the adapter's shared static page index to 0 before expanding the first group.
			CourseMajorExpandableAdapter.pageIndex = 0;
			toggleGroup(0, majors.get(0));
		}
	}

	private void openMainGroup() {
		startActivity(new Intent(this, MainGroupActivity.class));
		overridePendingTransition(R.anim.activity_up_in, R.anim.major_anim);
	}

	private void openSubject() {
		startActivity(new Intent(this, SubjectActivity.class));
		overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
	}

	/**
	 * 选择专业
	 */
	public void onMajorChosen(LessonEntity item) {

		// Copies fields from the chosen lesson as mapped here, and clears the buy flag so the
		// branches below decide it.
		PageExtra.setTid(item.getName());
		PageExtra.setMid(selectedMajorId);
		PageExtra.setMajorName(item.getCode());
		PageExtra.setBuy(false);

		if (PageExtra.isLogin()) {

			// For a logged-in user, the course ids under this major decide the route. One id opens
			// the main screen with that course's board id and subject; several ids open
			// SubjectActivity to choose. Both cases return here.
			List<String> courseIds = CourseAccessService.getCourseIds(item.getName(),
					PageExtra.getUid());
			if (courseIds != null) {
				int size = courseIds.size();
				if (size > 0) {
					// 多门课时用户再选择对应的课程，单门课默认选中
					PageExtra.setBuy(true);
					if (size == 1) {
						PageExtra.setBid(CourseAccessService.getBoardId(
								courseIds.get(0), PageExtra.getUid()));
						PageExtra.setSubjectId(courseIds.get(0));
						PageExtra.setSubjectName(item.getSummary());
						openMainGroup();
						return;

					}
					if (size > 1) {
						openSubject();
					}
					return;
				}
			}
		}

		// Reached when the user is not logged in or the id list is null or empty. The major's
		// default course is then used, with an empty board id.
		if (!PageExtra.isBuy()) {
			// 未购买课程，使用专业默认课程进入
			PageExtra.setBid("");
			PageExtra.setSubjectId(item.getIconUrl());
			PageExtra.setSubjectName(item.getSummary());
			openMainGroup();
		}

	}

	/**
	 * 切换专业打开与关闭状态
	 */
	public void toggleGroup(int groupPosition, MajorEntity entity) {

		// A repeat tap on the already open group of the same major collapses it. Any other tap
		// collapses the previously expanded group, records the new one and expands it; for
		// example, with group 1 open, tapping group 3 closes 1 and opens 3.
		if (expandedGroup == groupPosition
				&& selectedMajorId.equals(entity.getName())
				&& majorList.getMajorListView().isGroupExpanded(groupPosition)) {
			majorList.getMajorListView().collapseGroup(groupPosition);
		} else {
			majorList.getMajorListView().collapseGroup(expandedGroup);
			expandedGroup = groupPosition;
			selectedMajorId = entity.getName();
			majorList.getMajorListView().expandGroup(groupPosition);
			majorList.getMajorListView().setSelectedGroup(groupPosition);
		}

	}

	@Override
	public void onClick(View view) {
		// Unknown view ids are ignored.
		switch (view.getId()) {
		case R.id.myCourseButton:
			startActivityOf(SubjectActivity.class);
			break;
		case R.id.registerButton:
			startActivityOf(RegisterActivity.class);
			break;
		case R.id.loginButton:
			startActivityOf(LoginActivity.class);
			break;
		}
	}

	private void startActivityOf(Class<?> targetActivity) {
		Intent intent = new Intent(self, targetActivity);
		startActivity(intent);
	}

	/**
	 * Generic callback handed to the query helpers; onResult receives the outcome of one lookup.
	 */
	public interface ResultCallback<T> {
		public void onResult(T result);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the uid differs from lastQuery, the list is reloaded only if the majors field is
		// null or empty, and the uid is then remembered. Later intents with the same uid do
		// nothing.
		if (!lastQuery.equals(PageExtra.getUid())) {
			if (majors == null || majors.isEmpty()) {
				initData();
			}
			lastQuery = PageExtra.getUid();
		}
	}
}
