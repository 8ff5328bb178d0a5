/*
 * Draws a white ring arc whose sweep follows a 0-100 progress value, starting at the top and
 * running clockwise, with one line of text centred inside. Each setter stores its value and calls
 * invalidate, so the next onDraw repaints with it.
 */
package com.obdera.chinaacc.caishui.pad.player.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缓冲进度圆环：按百分比画弧，中间显示文字
 */
public class LoadingCircleView extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;
	private String text = "";

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6);
		ringPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 0-100 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rect is inset by the whole stroke width, more than the half that sticks out past the
		// arc path, so the stroke is not clipped at the view edges.
		float inset = ringPaint.getStrokeWidth();
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Sweep is progress times 3.6 degrees: 25 gives 25 * 360 / 100f = 90, a quarter ring
		// starting at -90 (twelve o'clock).
		canvas.drawArc(bounds, -90, progress * 360 / 100f, false, ringPaint);
		// The baseline puts the text's vertical middle at the view's centre: with height 100,
		// ascent -30 and descent 8 it is (100 + 30 - 8) / 2 = 61.
		canvas.drawText(text, getWidth() / 2f,
				(getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
	}
}
