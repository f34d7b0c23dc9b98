package cjh.WaveProgressBarlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for WaveProgressBar (cjh.WaveProgressBarlibrary, not served): the platform's horizontal
 * progress bar keeping the progress given (0 to 100).
 */
public class WaveProgressBar extends ProgressBar {

    public WaveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
