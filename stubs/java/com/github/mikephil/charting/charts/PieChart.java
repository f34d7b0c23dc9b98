package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Stand-in for MPAndroidChart's PieChart (not served): slices, hole and centre text, kept as given.
 */
public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean value) {
        settings.set("drawHoleEnabled", value);
    }

    public void setHoleRadius(float value) {
        settings.set("holeRadius", value);
    }

    public void setTransparentCircleRadius(float value) {
        settings.set("transparentCircleRadius", value);
    }

    public void setTransparentCircleColor(int value) {
        settings.set("transparentCircleColor", value);
    }

    public void setTransparentCircleAlpha(int value) {
        settings.set("transparentCircleAlpha", value);
    }

    public void setDrawCenterText(boolean value) {
        settings.set("drawCenterText", value);
    }

    public void setCenterText(CharSequence value) {
        settings.set("centerText", value);
    }

    public void setCenterTextColor(int value) {
        settings.set("centerTextColor", value);
    }

    public void setCenterTextSizePixels(float value) {
        settings.set("centerTextSizePixels", value);
    }

    public void setCenterTextRadiusPercent(float value) {
        settings.set("centerTextRadiusPercent", value);
    }

    public void setCenterTextTypeface(Typeface value) {
        settings.set("centerTextTypeface", value);
    }

    public void setRotationAngle(float value) {
        settings.set("rotationAngle", value);
    }

    public void setRotationEnabled(boolean value) {
        settings.set("rotationEnabled", value);
    }

    public void setDrawEntryLabels(boolean value) {
        settings.set("drawEntryLabels", value);
    }

    public void setEntryLabelColor(int value) {
        settings.set("entryLabelColor", value);
    }

    public void setEntryLabelTextSize(float value) {
        settings.set("entryLabelTextSize", value);
    }

    public void setEntryLabelTypeface(Typeface value) {
        settings.set("entryLabelTypeface", value);
    }

    /**
     * Stored unclamped, while the library limits it to 0 up to 0.999.
     */
    public void setDragDecelerationFrictionCoef(float value) {
        settings.set("dragDecelerationFrictionCoef", value);
    }

    public void setHoleColor(int value) {
        settings.set("holeColor", value);
    }

    public void setUsePercentValues(boolean value) {
        settings.set("usePercentValues", value);
    }

    /**
     * Stores the numbers as given, whereas the library converts these offsets from dp to pixels;
     * the same holds for setExtraOffsets.
     */
    public void setCenterTextOffset(float x, float y) {
        settings.set("centerTextOffset", new float[]{x, y});
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        settings.set("extraOffsets", new float[]{left, top, right, bottom});
    }
}
