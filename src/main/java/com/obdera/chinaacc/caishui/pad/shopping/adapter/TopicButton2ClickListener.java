/*
 * Sends button 2's click to TopicRowAdapter's listener with the row, index 2 and that row's
 * getByIndex(2), looked up in rows when clicked.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class TopicButton2ClickListener implements View.OnClickListener {
	private final int position;
	final TopicRowAdapter adapter;

	TopicButton2ClickListener(TopicRowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onButtonClick(position, 2, adapter.rows
					.get(position).getByIndex(2));
		}
	}
}
