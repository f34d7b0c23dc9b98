package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Settings;

import java.util.List;

/**
 * Part of the MPAndroidChart stand-in (not served): a labelled series of entries and its settings.
 */
public abstract class DataSet<E extends Entry> extends Settings {
    private final List<E> entries;
    private final String label;

    public DataSet(List<E> entries, String label) {
        // A null list stays null here, whereas the library substitutes an empty one.
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        set("color", color);
    }

    public void setValueTextColor(int color) {
        set("valueTextColor", color);
    }

    public void setValueTextSize(float size) {
        set("valueTextSize", size);
    }

    public void setDrawValues(boolean enabled) {
        set("drawValues", enabled);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        set("axisDependency", dependency);
    }
}
