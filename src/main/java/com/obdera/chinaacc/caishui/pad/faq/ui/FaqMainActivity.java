package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.AbsListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.faq.adapter.FaqMainGridAdapter;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.request.QuestionSearchRequest;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑首页：当前科目下我的问题，标签页内显示
 */
public class FaqMainActivity extends Activity {
	/** 每页问题数 */
	private static final int PAGE_COUNT = 20;
	Context context;
	ModelApplication app;
	String subjectId;
	AbsListView listView;
	Parcelable listState;
	List<Question> questions = new ArrayList<Question>();
	boolean loadMore;
	boolean refreshing;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	/** A question saved by the ask screen reloads the first page. */
	private ContentObserver questionObserver = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange) {
			refreshing = true;
			loadMore = false;
			handler.post(new FaqMainRefreshRunnable(FaqMainActivity.this));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_main_activity);
		context = this;
		app = (ModelApplication) getApplicationContext();
		subjectId = PageExtra.getSubjectId();
		listView = (AbsListView) findViewById(R.id.faq_main_grid);
		listView.setEmptyView(findViewById(R.id.faq_grid_none));
		listView.setOnItemClickListener(new FaqMainItemClickListener(this));
		listView.setOnScrollListener(new FaqMainScrollListener(this));
		findViewById(R.id.faq_title_btn_i_want_ask).setOnClickListener(new FaqMainCategoryClickListener(this));
		findViewById(R.id.faq_title_btn_draft).setOnClickListener(new FaqMainDraftClickListener(this));
		findViewById(R.id.titlebarButton).setOnClickListener(new FaqMainSubjectClickListener(this));
		getContentResolver().registerContentObserver(QuestionDao.questionUri, false, questionObserver);
		// Inside the main tab group a dialog needs the group's window.
		progressDialog = LoadingDialog.create(getParent() != null ? getParent() : this, "正在获取数据...");
		progressDialog.show();
		loadQuestions();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(questionObserver);
		hideProgress();
		super.onDestroy();
	}

	/**
	 * Requests the next page when loadMore is set, otherwise the first page.
	 */
	void loadQuestions() {
		String url = new FaqRequestBuilder().fetchQuestionList(PageExtra.getUid(), questions, refreshing,
				PAGE_COUNT, subjectId);
		BaseApplication.getInstance().getRequestQueue().add(new QuestionSearchRequest(url,
				new FaqMainListListener(this), new FaqMainErrorListener(this)));
	}

	void renderQuestions(List<Question> list) {
		listView.setAdapter(new FaqMainGridAdapter(this, list));
		if (listState != null) {
			listView.onRestoreInstanceState(listState);
		}
		loadMore = false;
		refreshing = false;
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
