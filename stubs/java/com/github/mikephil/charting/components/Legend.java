package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (not served).
 */
public class Legend extends ComponentBase {

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendVerticalAlignment {
        CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        CENTER, RIGHT
    }

    /**
     * Only CIRCLE; the library also has NONE, EMPTY, DEFAULT, SQUARE and LINE.
     */
    public enum LegendForm {
        CIRCLE
    }

    public void setOrientation(LegendOrientation value) {
        set("orientation", value);
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        set("verticalAlignment", value);
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        set("horizontalAlignment", value);
    }

    public void setXEntrySpace(float value) {
        set("xEntrySpace", value);
    }

    public void setYEntrySpace(float value) {
        set("yEntrySpace", value);
    }

    public void setDrawInside(boolean value) {
        set("drawInside", value);
    }

    public void setWordWrapEnabled(boolean value) {
        set("wordWrapEnabled", value);
    }

    public void setForm(LegendForm value) {
        set("form", value);
    }
}
