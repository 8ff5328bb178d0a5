/*
 * Launches FaqAskActivity for one question row, reading the list, context, extras and type
 * straight from the QuestionAdapter's package-visible fields.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.faq.ui.FaqAskActivity;

import java.io.Serializable;

class AskClickListener implements View.OnClickListener {
	final QuestionAdapter outer;
	private final int position;

	AskClickListener(QuestionAdapter adapter,int position) {
		outer = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		Intent itent = new Intent(outer.context, FaqAskActivity.class);
		itent.putExtra("question", (Serializable)outer.questions.get(position));
		// Null extras give type 2. Non-null extras give type 3 plus the bundle only when the
		// adapter type is 0; with any other type, no type extra is added at all.
		if (outer.extras != null) {
			if(outer.type==0) {
				itent.putExtra("type", 3);
				itent.putExtra("data", outer.extras);
			}
		} else {
			itent.putExtra("type", 2);
		}
		outer.context.startActivity(itent);
	}

}
