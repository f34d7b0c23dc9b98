/*
 * Holds app-wide mutable statics shared across screens: a permission request code, photo-capture
 * counters for the weighing flow, signature coordinates and the last location. Any code may read
 * or overwrite them, and the values last until the process ends.
 */
package com.valvivia.aioy.aiot_valvivia.config;

import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;
import com.quaranex.basemodule.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class MainConfig extends BaseConfig {
    public static final Integer CODE_PERMISSION = 0x01;
    public static int takePhotoNumber = 1;//要拍照的次数
    public static int takePhotoRotation = 0;//拍照时的旋转次数
    public static boolean isTakePhotoNext = false;//是否是下称流程中的拍照
    public static int takePhotoNumberInline = 1;//下称流程需要的拍照次数
    public static List<BitmapPoint> paramSignCoordinate = new ArrayList<>();//签阅参数的坐标
    public static final String DIRECTORY_NAME = "USBCamera";//点检图片文件夹名称

    public static String longitude;
    public static String latitude;
    public static String address;

}
