package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CombinedData (not served): the lines and the bars of one chart.
 */
public class CombinedData {
    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }
}
