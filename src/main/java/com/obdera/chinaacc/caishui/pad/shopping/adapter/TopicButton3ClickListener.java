/*
 * On button 3's click, reports the row position, index 3 and getByIndex(3) from the row in rows;
 * nothing happens without a listener.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class TopicButton3ClickListener implements View.OnClickListener {
	private final int position;
	final TopicRowAdapter adapter;

	TopicButton3ClickListener(TopicRowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onButtonClick(position, 3, adapter.rows
					.get(position).getByIndex(3));
		}
	}
}
