/*
 * Draws a one-day ruler centred on mTime and turns horizontal drags into a new time. It shows
 * recorded segments as bars on the lower half and a tick every mMinutesPerCell minutes. Every
 * screen position comes from one mapping, x = centre + (t - mTime) / msPerPx(), so the setters
 * only change state and call invalidate(), and onDraw rebuilds the picture from that state. A drag
 * changes mTime on each move, clamped to mTime's day, and only the release or cancel hands a copy
 * to the listener. isMoving tells callers that a drag is in progress.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 录像时间轴: one day, the recorded segments drawn on it and the chosen time on the centre
 * line. Dragging moves the time within its day; on release the listener gets the time.
 */
public class TimeRulerView extends View {
    private static final long MINUTE = 60 * 1000L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCellWidth;
    private int mMinutesPerCell = 10;
    private Calendar mTime = Calendar.getInstance();
    private List<TimeInfo> mTimeInfos = new ArrayList<>();
    private boolean isMoving;
    private float mLastX;
    private OnChooseTimeListener mListener;

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cell width and text size are fixed at 12 dp and 10 dp, converted with the screen
        // density; at density 2 a cell is 24 px.
        mCellWidth = 12 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setOnChooseTimeListener(OnChooseTimeListener listener) {
        mListener = listener;
    }

    /** 每小格的分钟数. */
    public void setTotalCellNum(int minutesPerCell) {
        // Clamped to at least 1 so msPerPx() never returns 0 and the tick loop in onDraw, which
        // steps by cell * mMinutesPerCell, ends.
        mMinutesPerCell = Math.max(1, minutesPerCell);
        invalidate();
    }

    /** The segments of a day (null clears them); the ruler moves to their day. */
    public void setTimeInfos(List<TimeInfo> timeInfos) {
        // The caller's list itself is kept, not copied, so later changes to it show on the next
        // draw.
        mTimeInfos = timeInfos == null ? new ArrayList<>() : timeInfos;
        if (!mTimeInfos.isEmpty()) {
            Calendar day = mTimeInfos.get(0).start;
            // Only year, month and day come from the first segment; mTime keeps its hour, minute
            // and second.
            mTime.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        invalidate();
    }

    public void setTime(Calendar time) {
        // Cloned so the caller's Calendar can change later without moving the ruler.
        mTime = (Calendar) time.clone();
        invalidate();
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void reset() {
        isMoving = false;
        // mTime stays as it is; only the drag flag and the segments are cleared.
        setTimeInfos(null);
    }

    /**
     * Midnight of mTime's day in its own time zone, in epoch milliseconds; drag clamping and tick
     * positions are measured from it.
     */
    private long dayStart() {
        Calendar day = (Calendar) mTime.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private float msPerPx() {
        // Milliseconds per pixel; with 10 minutes per 24 px cell that is 600000 / 24 = 25000.
        return mMinutesPerCell * MINUTE / mCellWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the gesture to other views while disabled.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Claiming ACTION_DOWN is what makes the following MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                long start = dayStart();
                // Dragging right moves time back: 10 px right at 25000 ms per px is 250000 ms, so
                // 12:00:00 becomes 11:55:50.
                long time = mTime.getTimeInMillis() - (long) ((event.getX() - mLastX) * msPerPx());
                // Kept between 00:00:00 and 23:59:59 of the same day, so a drag never changes the
                // date.
                mTime.setTimeInMillis(Math.max(start, Math.min(start + 24 * 60 * MINUTE - 1000, time)));
                // Updated on every move so each step uses only the distance since the previous
                // event.
                mLastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                if (mListener != null) {
                    // A cancelled gesture also reports, and so does a tap without movement, with
                    // the time unchanged; the copy keeps the listener from changing mTime.
                    mListener.onChooseTime((Calendar) mTime.clone());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        long now = mTime.getTimeInMillis();
        long start = dayStart();
        // 录像片段
        mPaint.setColor(Color.rgb(0x64, 0xB5, 0xF6));
        for (TimeInfo info : mTimeInfos) {
            float left = centre + (info.start.getTimeInMillis() - now) / msPerPx();
            float right = centre + (info.end.getTimeInMillis() - now) / msPerPx();
            canvas.drawRect(left, getHeight() / 2f, right, getHeight(), mPaint);
        }
        // 刻度, a label every 6 cells
        mPaint.setColor(Color.DKGRAY);
        // Runs from cell 0 through 24 * 60 / mMinutesPerCell, for example cells 0 to 144 at 10
        // minutes, so the last tick is the next midnight.
        for (int cell = 0; cell * mMinutesPerCell <= 24 * 60; cell++) {
            float x = centre + (start + cell * mMinutesPerCell * MINUTE - now) / msPerPx();
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every sixth tick starts higher, at 30% instead of 40% of the height, and every tick
            // ends at the middle.
            canvas.drawLine(x, getHeight() / 2f, x, getHeight() * (cell % 6 == 0 ? 0.3f : 0.4f), mPaint);
            if (cell % 6 == 0) {
                int minutes = cell * mMinutesPerCell;
                // At 10 minutes per cell the labels fall on each hour, and the last one reads
                // 24:00.
                canvas.drawText(String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60), x, getHeight() * 0.25f, mPaint);
            }
        }
        // 当前时间
        mPaint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, getHeight(), mPaint);
        // %tT prints hours, minutes and seconds; a baseline one text size down keeps the label at
        // the top edge.
        canvas.drawText(String.format(Locale.CHINA, "%tT", mTime), centre + 4, mPaint.getTextSize(), mPaint);
    }

    public interface OnChooseTimeListener {
        void onChooseTime(Calendar time);
    }

    /** 录像片段 */
    public static class TimeInfo {
        /**
         * These fields refer to the given Calendars and do not copy them.
         */
        final Calendar start;
        final Calendar end;

        public TimeInfo(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
        }
    }
}
