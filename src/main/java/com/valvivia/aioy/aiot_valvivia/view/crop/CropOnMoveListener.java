/*
 * CropImageView calls onDowm when a vertex is grabbed, onMove on each drag step and onUp on
 * release.
 */
package com.valvivia.aioy.aiot_valvivia.view.crop;

/**
 * 拖动多边形顶点的回调.
 */
public interface CropOnMoveListener {
    void onUp();

    void onDowm();

    void onMove();
}
