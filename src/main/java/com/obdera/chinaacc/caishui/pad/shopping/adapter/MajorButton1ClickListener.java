/*
 * Reports a click on button 1 of a row: the position, index 1 and getByIndex(1) of majors at that
 * position, read at click time.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class MajorButton1ClickListener implements View.OnClickListener {
	private final int position;
	final MajorAdapter adapter;

	MajorButton1ClickListener(MajorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onButtonClick(position, 1, adapter.majors
					.get(position).getByIndex(1));
		}
	}
}
