package com.king.view.circleprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for jenly1314's CircleProgressView (not served): the platform's horizontal progress bar
 * keeping the progress given (0 to 100).
 */
public class CircleProgressView extends ProgressBar {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
