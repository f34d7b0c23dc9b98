/*
 * Keeps the polygon in bitmap pixels and converts through the image matrix at every use. toView()
 * maps the vertices to the screen for drawing and hit tests, and a drag maps the finger back
 * through the inverse matrix. Because FIT_CENTER sets that matrix, the polygon stays on the same
 * part of the picture at any view size. dragging holds the index of the grabbed vertex, or -1,
 * from ACTION_DOWN until release. getPaint and setPoint copy the points, so callers never share
 * them with the view.
 */
package com.valvivia.aioy.aiot_valvivia.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动多边形的图片: shows the bitmap with a counting polygon (in bitmap pixels, the image's
 * corners by default) whose vertices a finger drags; onUp follows each drag.
 */
public class CropImageView extends ImageView {
    /**
     * Measured in view pixels: a touch this close to a drawn vertex grabs it.
     */
    private static final float TOUCH_RADIUS = 48;
    private final List<BitmapPoint> points = new ArrayList<>();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * -1 while no vertex is grabbed.
     */
    private int dragging = -1;
    private CropOnMoveListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        line.setColor(Color.YELLOW);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4);
        handle.setColor(Color.YELLOW);
    }

    /** A bitmap of another size (or the first one) starts again from its corners. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A bitmap of the same size keeps the current polygon; a null bitmap keeps the points and
        // only clears the image.
        if (bm != null && (bitmap == null || points.isEmpty() || bm.getWidth() != bitmap.getWidth()
                || bm.getHeight() != bitmap.getHeight())) {
            float w = bm.getWidth(), h = bm.getHeight();
            points.clear();
            // Clockwise from the top left, in bitmap pixels: for 640 by 480 the corners are (0,0),
            // (640,0), (640,480) and (0,480).
            points.add(new BitmapPoint(0, 0));
            points.add(new BitmapPoint(w, 0));
            points.add(new BitmapPoint(w, h));
            points.add(new BitmapPoint(0, h));
        }
        // Stored only after the size check, which compares the new bitmap against the previous
        // one.
        bitmap = bm;
        invalidate();
    }

    /** 当前多边形 (a copy). */
    public List<BitmapPoint> getPaint() {
        List<BitmapPoint> copy = new ArrayList<>();
        for (BitmapPoint p : points) {
            copy.add(new BitmapPoint(p.getPolygonX(), p.getPolygonY()));
        }
        return copy;
    }

    /** 设置多边形 (copied). */
    public void setPoint(List<BitmapPoint> list) {
        // An empty list leaves nothing to draw or grab; a null list throws in the loop.
        points.clear();
        for (BitmapPoint p : list) {
            points.add(new BitmapPoint(p.getPolygonX(), p.getPolygonY()));
        }
        invalidate();
    }

    public void setCropOnMoveListener(CropOnMoveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        float[] xy = toView();
        Path path = new Path();
        // Vertices are joined in list order and the path closes back to the first.
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
        canvas.drawPath(path, line);
        for (int i = 0; i < xy.length; i += 2) {
            // Handles have a 12 px radius, smaller than TOUCH_RADIUS, so a touch slightly off a
            // handle still grabs it.
            canvas.drawCircle(xy[i], xy[i + 1], 12, handle);
        }
    }

    /** The vertices in view coordinates. */
    private float[] toView() {
        float[] xy = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            xy[2 * i] = points.get(i).getPolygonX();
            xy[2 * i + 1] = points.get(i).getPolygonY();
        }
        // Applies the FIT_CENTER scale and offset.
        getImageMatrix().mapPoints(xy);
        return xy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] xy = toView();
                for (int i = 0; i < points.size(); i++) {
                    // When vertices overlap, the first one in list order within the radius is
                    // grabbed.
                    if (Math.hypot(xy[2 * i] - event.getX(), xy[2 * i + 1] - event.getY()) < TOUCH_RADIUS) {
                        dragging = i;
                        if (listener != null) {
                            listener.onDowm();
                        }
                        return true;
                    }
                }
                // With no vertex hit the gesture is refused, and its later events go elsewhere.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0 && bitmap != null) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    // Back to bitmap pixels: a 1000 by 500 bitmap fitted into a 500 by 500 view
                    // has scale 0.5 and a 125 px top offset, so a touch at (250, 200) becomes
                    // (500, 150).
                    inverse.mapPoints(p);
                    // Clamped to the bitmap edges so no vertex leaves the picture.
                    points.get(dragging).setPolygonX(Math.max(0, Math.min(bitmap.getWidth(), p[0])));
                    points.get(dragging).setPolygonY(Math.max(0, Math.min(bitmap.getHeight(), p[1])));
                    invalidate();
                    if (listener != null) {
                        listener.onMove();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp follows only a drag that began on a vertex.
                if (dragging >= 0 && listener != null) {
                    listener.onUp();
                }
                dragging = -1;
                return true;
            default:
                return true;
        }
    }
}
