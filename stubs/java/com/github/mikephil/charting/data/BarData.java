package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarData (not served): the bar series of a chart, their width, and
 * grouping, which puts the bars of each x index side by side.
 */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Places entry i of every set in group i: the groups are (sets x (barWidth + barSpace) +
     * groupSpace) wide and start at fromX; in a group the bars follow in set order.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = getDataSets().size();
        if (sets <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }
        float groupWidth = sets * (barWidth + barSpace) + groupSpace;
        for (int s = 0; s < sets; s++) {
            int i = 0;
            for (BarEntry entry : getDataSets().get(s).getEntries()) {
                entry.setX(fromX + i++ * groupWidth + groupSpace / 2f
                        + s * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
            }
        }
    }
}
