package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieData (not served): the slices of a pie chart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        addDataSet(dataSet);
    }
}
