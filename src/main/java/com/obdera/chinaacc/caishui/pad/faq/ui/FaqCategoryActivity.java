package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.adapter.FaqCategoryAdapter;
import com.obdera.chinaacc.caishui.pad.faq.model.Category;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.request.TopicListRequest;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问前选择问题分类
 */
public class FaqCategoryActivity extends Activity {
	Context context;
	ListView categoryListView;
	List<Category> categories = new ArrayList<Category>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_category_layout);
		context = this;
		categoryListView = (ListView) findViewById(R.id.faq_category_listview);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		progressDialog = LoadingDialog.create(this, "正在获取数据...");
		progressDialog.show();
		String url = new FaqRequestBuilder().fetchCategoryList(PageExtra.getBid());
		BaseApplication.getInstance().getRequestQueue().add(new TopicListRequest(url,
				new CategoryLoadListener(this), new CategoryErrorListener(this)));
	}

	void showCategories(List<Category> list) {
		categoryListView.setAdapter(new FaqCategoryAdapter(this, list));
	}

	void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Opens the ask screen for a new question in the chosen board and category.
	 */
	void openCategory(String bid, String cid) {
		Question question = new Question();
		question.setBoardId(bid);
		question.setCategoryId(cid);
		question.setMajorId(PageExtra.getMid());
		Intent intent = new Intent(this, FaqAskActivity.class);
		intent.putExtra("question", question);
		intent.putExtra("type", 0);
		startActivity(intent);
		finish();
	}
}
