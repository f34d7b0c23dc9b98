/*
 * Counts AI boxes inside a drawn polygon and fetches images. getPigCount parses the box list,
 * takes each box's centre and tests it with the even-odd rule in inside.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 猪只照片工具. The AI targets (targetCoordinate / coordinate) are a JSON array of boxes
 * [[x1,y1,x2,y2],...] in the image's pixels, the same space as the counting polygon.
 */
public class PigPhotoUtil {
    /** 多边形内的猪只数量: the boxes whose centre lies inside the polygon; 0 without targets. */
    public static int getPigCount(String targetCoordinate, List<BitmapPoint> polygon) {
        if (NullUtil.isNull(targetCoordinate)) {
            return 0;
        }
        int count = 0;
        for (double[] box : new Gson().fromJson(targetCoordinate, double[][].class)) {
            // For example, box [10,20,30,60] has centre (20,40). Only that point is tested, so a
            // box half inside counts once or not at all.
            if (inside((box[0] + box[2]) / 2, (box[1] + box[3]) / 2, polygon)) {
                count++;
            }
        }
        return count;
    }

    /** Even-odd ray casting. */
    private static boolean inside(double x, double y, List<BitmapPoint> polygon) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.get(i).getPolygonX(), yi = polygon.get(i).getPolygonY();
            double xj = polygon.get(j).getPolygonX(), yj = polygon.get(j).getPolygonY();
            // An edge counts when it straddles y and the rightward ray from x crosses it. The
            // straddle test excludes horizontal edges, so yj - yi is never 0 here. An empty
            // polygon gives false.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** 下载网络图片 (blocking); null when it cannot be decoded. */
    public static Bitmap returnBitMap(String url) throws IOException {
        // Does network I/O on the calling thread, and Android throws NetworkOnMainThreadException
        // if that thread is the main one.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
