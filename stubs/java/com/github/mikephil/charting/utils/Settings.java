package com.github.mikephil.charting.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the MPAndroidChart stand-in (not served): the settings a chart part was given, by name
 * (the setter's name without "set"), so a reader can see what the chart would draw.
 */
public class Settings {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }
}
