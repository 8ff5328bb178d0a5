package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.adapter.FaqDraftGridAdapter;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱：未提交的问题，编辑模式下可选中删除
 */
public class DraftActivity extends Activity {
	Context context;
	String userId;
	List<Question> drafts;
	AbsListView draftList;
	FaqDraftGridAdapter draftAdapter;
	/** One entry per draft in edit mode (1 = selected), null otherwise. */
	int[] selectionStates;
	Map<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
	boolean editing;
	AlertDialog.Builder dialogBuilder;
	private View editBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_draft_activity);
		context = this;
		userId = PageExtra.getUid();
		dialogBuilder = new AlertDialog.Builder(this);
		draftList = (AbsListView) findViewById(R.id.faq_draft_grid);
		draftList.setOnItemClickListener(new DraftItemClickListener(this));
		editBar = findViewById(R.id.draft_edit_layout);
		findViewById(R.id.draft_edit).setOnClickListener(new DraftEditClickListener(this));
		findViewById(R.id.draft_ok).setOnClickListener(new DraftCancelClickListener(this));
		View.OnClickListener deleteListener = new DraftDeleteClickListener(this);
		findViewById(R.id.draft_delete).setOnClickListener(deleteListener);
		findViewById(R.id.draft_delete_all).setOnClickListener(deleteListener);
		findViewById(R.id.backButton).setOnClickListener(new DraftBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drafts edited or sent from the ask screen change the list.
		reloadDrafts();
	}

	void reloadDrafts() {
		drafts = QuestionDao.queryByUser(userId);
		selectedPositions.clear();
		selectionStates = editing ? new int[drafts.size()] : null;
		draftAdapter = new FaqDraftGridAdapter(this, drafts, selectionStates);
		draftAdapter.setShowCheck(editing);
		draftList.setAdapter(draftAdapter);
	}

	void setEditMode(boolean edit) {
		editing = edit;
		if (!edit) {
			selectedPositions.clear();
		}
		draftAdapter.setShowCheck(edit);
		draftAdapter.notifyDataSetChanged();
	}

	void showEditBar() {
		editBar.setVisibility(View.VISIBLE);
	}

	void hideEditBar() {
		editBar.setVisibility(View.GONE);
	}

	/** Row ids of the selected drafts, as "(3,7)". */
	String selectedIds() {
		List<Question> selected = new ArrayList<Question>();
		for (Integer position : selectedPositions.keySet()) {
			selected.add(drafts.get(position));
		}
		return toIds(selected);
	}

	String allIds() {
		return toIds(drafts);
	}

	/** The row _id of a draft is kept in its score. */
	private String toIds(List<Question> list) {
		StringBuilder ids = new StringBuilder();
		for (Question question : list) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(question.getScore());
		}
		return "(" + ids + ")";
	}
}
