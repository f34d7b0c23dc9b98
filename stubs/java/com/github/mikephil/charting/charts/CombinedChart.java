package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;

/**
 * Stand-in for MPAndroidChart's CombinedChart (not served): bars and lines over one x axis and two
 * y axes, kept as given.
 */
public class CombinedChart extends Chart<CombinedData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Built like the left axis, with no side of its own, unlike the library's right axis, which is
     * tied to AxisDependency.RIGHT.
     */
    private final YAxis axisRight = new YAxis();

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        settings.set("highlightPerTapEnabled", enabled);
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        settings.set("highlightPerDragEnabled", enabled);
    }
}
