/*
 * Mutable x, y pair in bitmap pixels that CropImageView keeps and copies; the no-argument
 * constructor gives (0, 0).
 */
package com.valvivia.aioy.aiot_valvivia.view.crop;

/**
 * 多边形顶点, in the bitmap's pixels.
 */
public class BitmapPoint {
    private float polygonX;
    private float polygonY;

    public BitmapPoint() {
    }

    public BitmapPoint(float polygonX, float polygonY) {
        this.polygonX = polygonX;
        this.polygonY = polygonY;
    }

    public float getPolygonX() {
        return polygonX;
    }

    public void setPolygonX(float polygonX) {
        this.polygonX = polygonX;
    }

    public float getPolygonY() {
        return polygonY;
    }

    public void setPolygonY(float polygonY) {
        this.polygonY = polygonY;
    }
}
