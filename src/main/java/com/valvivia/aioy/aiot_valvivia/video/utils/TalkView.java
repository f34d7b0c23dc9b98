/*
 * Turns touches into talk calls on OnHalfTalkLsn. Pressing anywhere but the top right corner
 * starts talking, and lifting or cancelling stops it; a press in the corner closes. onDraw paints
 * the "×" inside that same corner, so the drawn mark and the hit area line up. Without a listener
 * the view handles touches as a plain TextView.
 */
package com.valvivia.aioy.aiot_valvivia.video.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 半双工对讲按钮: press to talk, release to stop; the "×" in the top right corner closes.
 */
public class TalkView extends TextView {
    private OnHalfTalkLsn mLsn;

    public TalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnHalfTalkLsn(OnHalfTalkLsn lsn) {
        mLsn = lsn;
    }

    /** The close corner: a square as high as the text, top right. */
    private boolean inCloseCorner(MotionEvent event) {
        // With a 20 px text size the corner is the top right 40 by 40 px.
        float size = getTextSize() * 2;
        return event.getX() > getWidth() - size && event.getY() < size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn 1.5 text sizes in from the right, with its baseline 1.5 text sizes down, inside
        // the area inCloseCorner tests.
        canvas.drawText("×", getWidth() - getTextSize() * 1.5f, getTextSize() * 1.5f, getPaint());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLsn == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inCloseCorner(event)) {
                    mLsn.close();
                    // false claims no gesture, so no UP follows and onUp is not called after a
                    // close.
                    return false;
                }
                setPressed(true);
                mLsn.onDown();
                // true keeps the gesture here so that its UP or CANCEL reaches onUp.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // CANCEL also ends the talk, so it stops even when a parent takes the gesture
                // away.
                mLsn.onUp();
                return true;
            default:
                return true;
        }
    }

    public interface OnHalfTalkLsn {
        void onDown();

        void onUp();

        void close();
    }
}
