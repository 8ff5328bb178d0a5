/*
 * Builds a full-screen popup from the popup_exit_player layout and wires its exit and cancel
 * buttons to the one click listener the caller passes in, so that listener must tell the two
 * buttons apart by view id (bt_exit or bt_cancel).
 */
package com.obdera.chinaacc.caishui.pad.player.exit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.caishui.pad.R;

public class ExitPopupWindow extends PopupWindow {

	private View rootView;
	private Button exitButton;
	private Button cancelButton;

	public ExitPopupWindow(Context context,
			View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.popup_exit_player, null);

		exitButton = (Button) rootView.findViewById(R.id.bt_exit);
		cancelButton = (Button) rootView.findViewById(R.id.bt_cancel);
		exitButton.setOnClickListener(onClickListener);
		cancelButton.setOnClickListener(onClickListener);

		setContentView(rootView);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimBottom);

		// ARGB colour with alpha 0x44 over black, so the content behind the popup shows through a
		// light dark tint.
		setBackgroundDrawable(new ColorDrawable(0x44000000));// 设置背景

	}
}
