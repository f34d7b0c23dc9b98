package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's XAxis (not served).
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Stored as given; the library clamps count to 2 through 25.
     */
    public void setLabelCount(int count, boolean force) {
        set("labelCount", count);
        set("labelCountForced", force);
    }

    public void setPosition(XAxisPosition value) {
        set("position", value);
    }

    public void setCenterAxisLabels(boolean value) {
        set("centerAxisLabels", value);
    }

    public void setAxisMaximum(float value) {
        set("axisMaximum", value);
    }

    public void setAxisLineWidth(float value) {
        set("axisLineWidth", value);
    }

    public void setValueFormatter(ValueFormatter value) {
        set("valueFormatter", value);
    }

    public void setLabelRotationAngle(float value) {
        set("labelRotationAngle", value);
    }

    public void setAvoidFirstLastClipping(boolean value) {
        set("avoidFirstLastClipping", value);
    }
}
