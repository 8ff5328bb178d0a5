/*
 * Opens the answer screen for the tapped question, passing the question object as a Serializable
 * extra together with fixed pingjia and type values and whatever extras the activity adds.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FaqItemClickListener implements AdapterView.OnItemClickListener {
	final FaqFromActivity activity;
	FaqItemClickListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, FaqAnswerActivity.class);
		// The list position indexes activity.questions directly, so that list must be in the same
		// order as the adapter.
		intent.putExtra("question", (Serializable) activity.questions.get(position));
		intent.putExtra("pingjia", 0);
		intent.putExtra("type", 3);
		activity.addIntentExtras(intent);
		activity.startActivity(intent);
	}
}
