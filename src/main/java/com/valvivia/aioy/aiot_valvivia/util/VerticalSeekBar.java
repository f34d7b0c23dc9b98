/*
 * Turns the standard seek bar upright by swapping width and height in measuring and sizing,
 * rotating the canvas before drawing, and mapping touch height to progress itself, with the top
 * end as the maximum.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		// Hands the superclass swapped sizes so it lays the track out along the view's height.
		super.onSizeChanged(height, width, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 degrees puts the drawing above the origin; translating by minus the
		// height along the rotated axis moves it back into the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Progress grows upward: with max 100 and height 200, a touch at y 50 gives 100 -
				// 100*50/200 = 75, and y 0 gives 100.
				int progress = (int)(getMax() - getMax() * event.getY() / getHeight());
				setProgress(progress);
				return true;
		}
		return super.onTouchEvent(event);
	}
}
