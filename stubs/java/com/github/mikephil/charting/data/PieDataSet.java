package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet (not served): the slices and how their values show.
 */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        /**
         * Only OUTSIDE_SLICE here; MPAndroidChart's ValuePosition also has INSIDE_SLICE.
         */
        OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setColors(List<Integer> colors) {
        set("colors", colors);
    }

    public void setValueTextColors(List<Integer> colors) {
        set("valueTextColors", colors);
    }

    public void setValueTypeface(Typeface typeface) {
        set("valueTypeface", typeface);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        set("valueFormatter", formatter);
    }

    public void setValueLinePart1Length(float length) {
        set("valueLinePart1Length", length);
    }

    public void setValueLinePart2Length(float length) {
        set("valueLinePart2Length", length);
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        set("valueLinePart1OffsetPercentage", percentage);
    }

    public void setValueLineColor(int color) {
        set("valueLineColor", color);
    }

    public void setValueLineVariableLength(boolean variable) {
        set("valueLineVariableLength", variable);
    }

    public void setYValuePosition(ValuePosition position) {
        set("yValuePosition", position);
    }

    public void setXValuePosition(ValuePosition position) {
        set("xValuePosition", position);
    }

    public void setUsingSliceColorAsValueLineColor(boolean using) {
        set("usingSliceColorAsValueLineColor", using);
    }

    /**
     * Passed to set as given here; MPAndroidChart clamps it to 0 to 20 dp and converts it to
     * pixels.
     */
    public void setSliceSpace(float space) {
        set("sliceSpace", space);
    }

    public void setSelectionShift(float shift) {
        set("selectionShift", shift);
    }
}
