package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (not served): what both axes keep.
 */
public abstract class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean value) {
        set("drawGridLines", value);
    }

    public void setDrawLabels(boolean value) {
        set("drawLabels", value);
    }

    /**
     * Stores only the value; the library also turns granularity on.
     */
    public void setGranularity(float value) {
        set("granularity", value);
    }

    public void setAxisMinimum(float value) {
        set("axisMinimum", value);
    }
}
