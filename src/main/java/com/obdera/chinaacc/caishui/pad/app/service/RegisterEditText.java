/*
 * Input field built from an inflated layout that holds an EditText and an ImageView acting as a
 * clear button. A TextWatcher and a focus listener keep the icon visible only while the field has
 * text. Tapping the icon empties the field and hides the icon.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.pad.R;

public class RegisterEditText extends LinearLayout {

	ImageView iconView;
	EditText editText;
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including the setText("") done by the clear button.
			if (s == null || s.length() == 0) {
				hideIcon();
			} else {
				showIcon();
			}
		}
	};

	public RegisterEditText(Context context) {
		super(context);
	}

	public RegisterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor inflates the layout and calls initViews. Passing this as the root
		// with true attaches the children, so findViewById in initViews finds them.
		LayoutInflater.from(context).inflate(R.layout.register_edittext_layout, this, true);
		initViews();
	}

	private void initViews() {

		iconView = (ImageView) findViewById(R.id.imageicon);
		editText = (EditText) findViewById(R.id.edittext);
		editText.addTextChangedListener(textWatcher);
		iconView.setOnClickListener(new ClearButtonClickListener(this));
		editText.setOnFocusChangeListener(new ClearButtonFocusListener(this));
	}

	public void hideIcon() {
		if (iconView.isShown()) {
			// INVISIBLE rather than GONE keeps the icon's space, so the text box does not shift
			// when the icon toggles.
			iconView.setVisibility(View.INVISIBLE);
		}
	}

	public void showIcon() {

		// isShown is also false while an ancestor is hidden, and in that case this still sets the
		// icon VISIBLE.
		if (!iconView.isShown()) {
			iconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always a String copy of the current text, though declared as Object.
	 */
	public Object getText() {
		return editText.getText().toString();
	}

	public void setHint(int stringId) {
		editText.setHint(stringId);
	}

	class ClearButtonClickListener implements OnClickListener {
		RegisterEditText registerEditText;

		public ClearButtonClickListener(RegisterEditText registerEditText) {
			this.registerEditText = registerEditText;

		}

		@Override
		public void onClick(View arg0) {
			registerEditText.editText.setText("");
			hideIcon();
			return;
		}
	}

	class ClearButtonFocusListener implements View.OnFocusChangeListener {
		RegisterEditText registerEditText;

		public ClearButtonFocusListener(RegisterEditText registerEditText) {
			this.registerEditText = registerEditText;
		}

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			if (registerEditText.editText.getText().length() > 0) {
				registerEditText.showIcon();
			} else {
				registerEditText.hideIcon();
			}
		}
	}

}
