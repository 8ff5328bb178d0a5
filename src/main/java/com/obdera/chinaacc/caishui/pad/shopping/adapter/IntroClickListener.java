/*
 * Passes a click on a topic's intro view, with that topic's position, to TopicAdapter's listener
 * when one is set.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class IntroClickListener implements View.OnClickListener {
	private final int position;
	final TopicAdapter adapter;

	IntroClickListener(TopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onIntroClick(position, v);
		}
	}
}
