/*
 * Handles the rating button on an answered question. An answer that already has a score only shows
 * a toast. Otherwise the button toggles the adapter's single shared rating popup.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Answer;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtils;

class PingjiaClickListener implements View.OnClickListener {
	final QuestionAdapter outer;
	private final Answer answer;
	private final Question question;
	private final int position;

	PingjiaClickListener(QuestionAdapter adapter, Answer answer,  Question question, int position) {
		this.outer=adapter;
		this.answer = answer;
		this.question = question;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (answer
				.getFaqScore() > 0) {
			ToastUtils.show(outer.context, R.string.faq_question_has_evaluted);
			return;
		}
		// Because the popup lives on the adapter, a click while it is showing closes it, and the
		// next click builds a fresh one for this row.
		if (outer.popupWindow == null) {
			outer.popupWindow = outer.createRatingPopup(question,			position);
			// The popup is shifted up by four button heights, for example -160 px for a 40 px
			// button.
			outer.popupWindow.showAsDropDown(view, 0,-view.getHeight() * 4);
		} else {
			if (outer.popupWindow.isShowing())
				outer.popupWindow.dismiss();
			else {
				// 按当前问题重新创建评价弹窗
				outer.popupWindow = outer.createRatingPopup(question, position);
				outer.popupWindow.showAsDropDown(view, 0,-view.getHeight() * 4);
			}
		}
	}
}
