package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.Settings;

/**
 * Part of the MPAndroidChart stand-in (not served): a plain chart view that keeps the data,
 * description, legend and settings it is given; it draws nothing.
 */
public abstract class Chart<T> extends View {
    protected final Settings settings = new Settings();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Looks up a stored setting by the name its setter used; the library has no such method.
     */
    public Object get(String name) {
        return settings.get(name);
    }
}
