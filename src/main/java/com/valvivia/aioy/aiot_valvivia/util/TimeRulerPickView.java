/*
 * Draws the five choices in equal cells, with the selected one in red. When a finger lifts, it
 * maps the x position to a cell, redraws and tells the listener the chosen minutes.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 时间轴刻度选择: the minutes one cell of the ruler covers; a tap picks the choice under it.
 */
public class TimeRulerPickView extends View {
    private static final int[] MINUTES = {1, 5, 10, 30, 60};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into MINUTES; 2 starts the view on 10.
     */
    private int mSelected = 2;
    private TimeRulerPickViewListener mListener;

    public TimeRulerPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTimeRulerPickViewListener(TimeRulerPickViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // For example, width 500 and x 260 give 260*5/500 = 2, which is 10 minutes. An x equal
            // to the width would give 5 and is clamped to 4.
            mSelected = Math.min(MINUTES.length - 1, (int) (event.getX() * MINUTES.length / getWidth()));
            invalidate();
            if (mListener != null) {
                mListener.totalTimePerCellChanged(MINUTES[mSelected]);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) MINUTES.length;
        for (int i = 0; i < MINUTES.length; i++) {
            mPaint.setColor(i == mSelected ? Color.RED : Color.DKGRAY);
            // Putting the baseline at half height plus a third of the text size roughly centres
            // the text vertically.
            canvas.drawText(MINUTES[i] + "分", cell * (i + 0.5f), getHeight() / 2f + mPaint.getTextSize() / 3, mPaint);
        }
    }

    public interface TimeRulerPickViewListener {
        void totalTimePerCellChanged(int totalTimePerCell);
    }
}
