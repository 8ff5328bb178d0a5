/*
 * Screen that lists the user's subjects in an expandable list and leads into the main course
 * group. initListeners shows progress and loads subjects from storage through
 * CourseChapterExpandableAdapter with UserCourseCallback. That callback may call requestSubjects,
 * whose SubjectLoadListener loads from the network. Entering a course copies the chapter's data
 * into PageExtra before MainGroupActivity opens. A new intent carrying a different user id reloads
 * everything.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseChapterExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.api.ActivationChecker;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.SubjectLayoutWidget;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseUiActivity {

	SubjectLayoutWidget courseView; // 科目列表UI

	/**
	 * This adapter both loads the data and backs the list; requestSubjects switches its data
	 * source and registers SubjectLoadListener on it.
	 */
	CourseChapterExpandableAdapter subjectLoader; // 科目数据加载器
	ProgressDialog progressDialog;

	/**
	 * selectedGroup and selectedSubjectId together mark the current group; toggleSubjectGroup
	 * compares both to choose between collapsing and switching.
	 */
	int selectedGroup = 0; // 当前选择的科目下标
	List<Subject> subjects = new ArrayList<Subject>(); // 科目数据

	String selectedSubjectId = ""; // 当前选择的科目id
	/**
	 * Kept so onNewIntent can tell whether the user has changed.
	 */
	String userId = ""; // 当前用户id

	/**
	 * <p>
	 * 创建科目菜单UI
	 * </p>
	 */
	@Override
	protected BaseWidget createTitleBar() {
		courseView = new SubjectLayoutWidget();
		return courseView;
	}

	/**
	 * <p>
	 * 读取当前用户id
	 * </p>
	 */
	@Override
	protected void initConfig() {
		userId = PageExtra.getUid();
	}

	/**
	 * <p>
	 * 绑定菜单中内部按钮
	 * </p>
	 */
	@Override
	protected void initData() {
		courseView.setOnClickListener(this);
	}

	/*
	 * 进入完整课程
	 */
	public void enterCourse(Chapter chapter) {
		// Purchase state and category id are looked up by chapter id for the current uid; the
		// chapter's lesson count is stored as bid.
		PageExtra.setBuy(CourseAccessService.hasCourse(chapter.getChapterId(), PageExtra.getUid()));
		PageExtra.setMid(CourseAccessService.getCategoryId(chapter.getChapterId(), PageExtra.getUid()));
		PageExtra.setSubjectId(chapter.getChapterId());
		PageExtra.setBid(chapter.getLessonCount());
		PageExtra.setSubjectName(chapter.getChapterName());
		openMainGroup();
	}

	/**
	 * <p>
	 * 展开或折叠科目菜单（菜单组）
	 * </p>
	 * 
	 * @param groupPosition
	 *            组id
	 * @param item
	 *            子选项数据
	 */
	public void toggleSubjectGroup(int groupPosition, Subject item) {
		// Tapping the selected group again collapses it and keeps the selection. Example: group 2
		// is open and group 2 is tapped with the same subject id, so it collapses. If that group
		// was already collapsed, the code falls through and expands it again.
		if (selectedGroup == groupPosition && selectedSubjectId.equals(item.getSubjectId())) {
			if (courseView.getSubjectListView().isGroupExpanded(groupPosition)) {
				courseView.getSubjectListView().collapseGroup(groupPosition);
				return;
			}
		}

		// For a different group, the previously selected group is collapsed before the new one is
		// expanded and selected.
		courseView.getSubjectListView().collapseGroup(selectedGroup);
		selectedGroup = groupPosition;
		selectedSubjectId = item.getSubjectId();
		courseView.getSubjectListView().expandGroup(groupPosition);
		courseView.getSubjectListView().setSelectedGroup(groupPosition);
	}

	/*
	 * 请求科目数据
	 */
	final void requestSubjects() {
		// Offline, the request is skipped and a toast asks the user to connect.
		if (NetworkUtils.isNetworkAvailable(self)) {
			subjectLoader.setDataSource(MajorApi.MajorRequestType.Request_Subject);
			subjectLoader.registerObserver(new SubjectLoadListener(this));
			subjectLoader.reload();
		} else {
			ToastUtils.showToast(self, "请连接网络");
		}
	}

	/*
	 * 显示没有科目数据的状态
	 */
	final void showEmptyState() {
		courseView.showEmpty(true);
	}

	/**
	 * <p>
	 * 显示进度并加载科目数据
	 * </p>
	 */
	@Override
	protected void initListeners() {
		// Every call creates a new adapter, so a rerun from onNewIntent starts from fresh data
		// with only UserCourseCallback registered.
		showProgress();
		courseView.showEmpty(false);
		subjectLoader = new CourseChapterExpandableAdapter(this,
				MajorApi.MajorQueryType.Query_Subject);
		subjectLoader.registerObserver(new UserCourseCallback(this));
		subjectLoader.reload();
	}

	/**
	 * <p>
	 * 弹出激活提示框
	 * </p>
	 */
	void verifyActivation() {
		ActivationChecker
				.showImportDialog(self, new SubjectActivationListener(this));
	}

	/**
	 * <p>
	 * 显示进度动画
	 * </p>
	 */
	void showProgress() {
		// A dialog is created only when none is showing and the activity is not finishing, so
		// repeated calls do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			if (!self.isFinishing()) {
				progressDialog = LoadingDialog.create(self,
						getString(R.string.updating_message));
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}
	}

	/**
	 * <p>
	 * 隐藏进度动画
	 * </p>
	 */
	void hideProgress() {
		// The dialog is cancelled and the field cleared, so the next showProgress builds a new
		// one.
		if (!self.isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}

	/**
	 * <p>
	 * 回到本界面刷新登陆信息
	 * </p>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The login bar is refreshed on every return to this screen.
		courseView.updateLoginBar();
	}

	/**
	 * <p>
	 * 科目菜单按钮逻辑
	 * </p>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 查看全部专业按钮 */
		case R.id.btn_all:
			startActivity(new Intent(self, NewMajorActivity.class));
			break;
		/* 继续上次学习按钮 */
		case R.id.btn_continue:
			// Continue study opens the main group only when PageExtra already holds a subject id.
			if (!TextUtils.isEmpty(PageExtra.getSubjectId())) {
				openMainGroup();
			}
			break;
		}
		// super.onClick runs after the switch for every click, including the two buttons handled
		// here.
		super.onClick(v);
	}

	/*
	 * 进入课程主界面
	 */
	private void openMainGroup() {
		startActivity(new Intent(this, MainGroupActivity.class));
		overridePendingTransition(R.anim.activity_up_in, R.anim.major_anim);
	}

	/**
	 * <p>
	 * 切换用户后重新加载数据
	 * </p>
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a changed uid triggers a reload; the same user reopening the screen keeps the
		// current list.
		if (!this.userId.equals(PageExtra.getUid())) {
			this.userId = PageExtra.getUid();
			this.initListeners();
		}
	}

}
