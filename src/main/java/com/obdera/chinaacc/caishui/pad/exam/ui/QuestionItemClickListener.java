/*
 * Forwards a tap on a question grid cell to the exam controller. The adapter item at the tapped
 * position is taken as the question ID string and passed to jumpToQuestion.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {

	final QuestionListController questionList;

	QuestionItemClickListener(QuestionListController questionList) {
		this.questionList = questionList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String qid = (String) ((Adapter) parent.getAdapter()).getItem(position);
		this.questionList.selectionListener.jumpToQuestion(qid);
	}
}
