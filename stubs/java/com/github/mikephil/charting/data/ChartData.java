package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the MPAndroidChart stand-in (not served): the data sets one chart shows.
 */
public abstract class ChartData<S> {
    private final List<S> dataSets = new ArrayList<>();

    public List<S> getDataSets() {
        return dataSets;
    }

    /**
     * Adds null too; the library skips null sets.
     */
    public void addDataSet(S dataSet) {
        dataSets.add(dataSet);
    }
}
