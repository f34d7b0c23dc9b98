package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Settings;

/**
 * Part of the MPAndroidChart stand-in (not served): what every chart component keeps.
 */
public abstract class ComponentBase extends Settings {

    public void setEnabled(boolean value) {
        set("enabled", value);
    }

    public void setTextColor(int value) {
        set("textColor", value);
    }

    /**
     * Kept as given; the library clamps it to 6 to 24 and converts it from dp to pixels.
     */
    public void setTextSize(float value) {
        set("textSize", value);
    }

    public void setXOffset(float value) {
        set("xOffset", value);
    }

    public void setYOffset(float value) {
        set("yOffset", value);
    }
}
