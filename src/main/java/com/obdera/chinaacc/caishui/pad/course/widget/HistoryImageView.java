/*
 * An ImageView whose measured height is its measured width times aspectRatio whenever aspectRatio
 * is positive; otherwise the normal ImageView measurement stands.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HistoryImageView extends ImageView {
	/**
	 * Height divided by width: 0.75 on a view measured 400 px wide gives 300 px high; the default
	 * 0 leaves measuring untouched.
	 */
	public float aspectRatio;

	public HistoryImageView(Context context) {
		super(context);
	}

	public HistoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measures first so getMeasuredWidth holds the width the ratio scales.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			setMeasuredDimension(getMeasuredWidth(),
					(int) (getMeasuredWidth() * aspectRatio));
		}
	}
}
