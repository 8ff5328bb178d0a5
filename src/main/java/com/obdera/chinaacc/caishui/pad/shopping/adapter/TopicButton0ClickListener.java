/*
 * On a click of button 0 in a TopicRowAdapter row, reports the row, index 0 and getByIndex(0) of
 * that row from rows when a listener exists.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class TopicButton0ClickListener implements View.OnClickListener {
	private final int position;
	final TopicRowAdapter adapter;

	TopicButton0ClickListener(TopicRowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onButtonClick(position, 0, adapter.rows
					.get(position).getByIndex(0));
		}
	}
}
