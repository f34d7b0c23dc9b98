package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served): the text shown for a value.
 */
public abstract class ValueFormatter {

    /**
     * Abstract here; MPAndroidChart's ValueFormatter returns String.valueOf(value) by default.
     */
    public abstract String getFormattedValue(float value);
}
