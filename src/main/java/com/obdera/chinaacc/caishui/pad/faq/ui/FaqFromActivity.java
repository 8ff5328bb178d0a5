package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.adapter.FaqFromAdapter;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.request.QuestionListRequest;
import com.obdera.chinaacc.caishui.pad.faq.support.DomainConfig;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 某道试题（type 1）或某个视频讲义位置（type 2，extras url 和 from）的相关问答
 */
public class FaqFromActivity extends Activity {
	private static final int PAGE_COUNT = 20;
	Context context;
	ListView listView;
	Parcelable listState;
	List<Question> questions = new ArrayList<Question>();
	boolean loadMore;
	/** Template for a new question asked from here. */
	Question question = new Question();
	private String siteCourseID;
	private String qNo;
	private String url;
	private String from;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_from_layout);
		context = this;
		siteCourseID = getIntent().getStringExtra("siteCourseID");
		qNo = getIntent().getStringExtra("QNo");
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("from");
		question.setBoardId(PageExtra.getBid());
		question.setMajorId(PageExtra.getMid());
		question.setCategoryId(String.valueOf(DomainConfig.getCategoryId(url != null ? "100" : "200")));
		if (from != null) {
			((TextView) findViewById(R.id.faq_from_top_title)).setText(from);
		}
		listView = (ListView) findViewById(R.id.faq_from_list);
		listView.setOnItemClickListener(new FaqItemClickListener(this));
		listView.setOnScrollListener(new FaqFromScrollListener(this));
		findViewById(R.id.faq_from_ask_button).setOnClickListener(new FaqFromAskClickListener(this));
		progressDialog = LoadingDialog.create(this, "正在获取数据...");
		progressDialog.show();
		loadQuestions();
	}

	void loadQuestions() {
		FaqRequestBuilder builder = new FaqRequestBuilder();
		String requestUrl = url != null
				? builder.fetchUserQuestionListById(PageExtra.getUid(), PageExtra.getUserName(), questions, loadMore,
						PAGE_COUNT, siteCourseID, qNo, url)
				: builder.fetchQuestionListById(PageExtra.getUserName(), questions, loadMore, PAGE_COUNT, siteCourseID, qNo);
		BaseApplication.getInstance().getRequestQueue().add(new QuestionListRequest(requestUrl,
				new FaqFromListListener(this), new FaqFromErrorListener(this)));
	}

	void renderQuestions(List<Question> list) {
		listView.setAdapter(new FaqFromAdapter(this, list));
		if (listState != null) {
			listView.onRestoreInstanceState(listState);
		}
		loadMore = false;
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Passes on where the questions come from (the "type" extra is the caller's). */
	void addIntentExtras(Intent intent) {
		intent.putExtra("siteCourseID", siteCourseID);
		intent.putExtra("QNo", qNo);
		intent.putExtra("url", url);
		intent.putExtra("from", from);
	}

	void prepareAskIntent(Intent intent) {
		addIntentExtras(intent);
	}
}
