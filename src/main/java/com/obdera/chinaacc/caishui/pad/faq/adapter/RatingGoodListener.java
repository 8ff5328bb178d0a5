/*
 * Handles the 80-point button in the rating popup. It stores 80 as the adapter's selected score,
 * submits it with the question and row to FaqAnswerActivity, and then closes the popup.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqAnswerActivity;

class RatingGoodListener implements View.OnClickListener {
	final QuestionAdapter outer;
	private final PopupWindow window;
	private final Question question;
	private final int position;

	RatingGoodListener( QuestionAdapter adapter,Question question,int position,PopupWindow window) {
		outer=adapter;
		this.question=question;
		this.position=position;
		this.window=window;
		
	}
	
	@Override
	public void onClick(View v) {
		// The submit call casts the adapter's context, so that context must be a
		// FaqAnswerActivity.
		outer.selectedRating = 80;
		((FaqAnswerActivity) outer.context).submitRating(question,position,outer.selectedRating);
		window.dismiss();
	}

}
