/*
 * Opens the answer screen for a tapped question on the FAQ main list.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

class FaqMainItemClickListener implements AdapterView.OnItemClickListener {
	final FaqMainActivity activity;

	FaqMainItemClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The question comes from the list's adapter at the tapped position.
		Question q = (Question) activity.listView.getItemAtPosition(position);
		// A question whose status is not 1 is flagged in the DAO for update. It is set to status 1
		// locally so the list and the extra both carry the new value.
		if (q.getStatus() != 1) {
			QuestionDao.markUpdateNeeded(q.getQuestionId());
			q.setStatus(1);
		}
		Intent intent = new Intent(activity, FaqAnswerActivity.class);
		intent.putExtra("question", q);
		// The row position is passed along with the question.
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
