package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served): one line.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        /**
         * Only LINEAR here; MPAndroidChart's Mode also has STEPPED, CUBIC_BEZIER and
         * HORIZONTAL_BEZIER.
         */
        LINEAR
    }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
        set("circleColor", color);
    }

    public void setLineWidth(float width) {
        set("lineWidth", width);
    }

    public void setDrawCircles(boolean enabled) {
        set("drawCircles", enabled);
    }

    public void setMode(Mode mode) {
        set("mode", mode);
    }
}
