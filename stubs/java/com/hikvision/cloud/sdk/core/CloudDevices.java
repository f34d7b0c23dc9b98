package com.hikvision.cloud.sdk.core;

import com.google.gson.Gson;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Hikvision cloud platform behind the SDK stand-in: its devices (serial, verify
 * code, online, PTZ, talk mode, cameras and their quality levels, name) and their recordings, read
 * from stubs/data/hik-devices.json, or from the file that the system property {@code hik.devices}
 * names. A device's recordings are time-of-day segments ("HH:mm-HH:mm") recorded every day, kept
 * for the last N days (deviceRecordDays on its SD card, cloudRecordDays in the cloud), and never
 * later than now. The error codes are the stand-in's own, except 400035/400036 (verify code
 * missing/wrong), the two that the players' callers single out.
 */
public final class CloudDevices {
    public static final int DEVICE_NOT_EXIST = 400001;
    public static final int DEVICE_OFFLINE = 400002;
    public static final int CAMERA_NOT_EXIST = 400003;
    public static final int NO_RECORD = 400004;
    public static final int NOT_SUPPORTED = 400005;
    public static final int NOT_PLAYING = 400006;
    public static final int VERIFY_CODE_MISSING = 400035;
    public static final int VERIFY_CODE_WRONG = 400036;

    /** 视频分辨率 by level (流畅, 均衡, 高清, 超清). */
    static final int[][] SIZES = {{640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};

    /** One device of the data file. */
    public static class Device {
        String deviceSerial;
        String verifyCode;
        String name;
        boolean online;
        boolean ptz;
        EZConstants.EZTalkbackCapability talk;
        List<Camera> cameras;
        List<String> deviceRecords;
        int deviceRecordDays;
        List<String> cloudRecords;
        int cloudRecordDays;

        Camera camera(int cameraNo) {
            for (Camera c : cameras) {
                if (c.cameraNo == cameraNo) {
                    return c;
                }
            }
            return null;
        }
    }

    static class Camera {
        int cameraNo;
        int videoLevel;
        List<Integer> videoLevels;
    }

    private static class Data {
        List<Device> devices;
    }

    /** 清晰度 set through a player (setVideoLevel), by "serial/cameraNo"; kept while the app runs. */
    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    private CloudDevices() {
    }

    /** The device with this serial; an unknown one throws. */
    public static Device get(String serial) throws BaseException {
        Data data;
        try {
            String file = System.getProperty("hik.devices", "stubs/data/hik-devices.json");
            data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new BaseException("平台数据不可读: " + e.getMessage(), DEVICE_NOT_EXIST);
        }
        for (Device d : data.devices) {
            if (d.deviceSerial.equals(serial)) {
                return d;
            }
        }
        throw new BaseException(message(DEVICE_NOT_EXIST), DEVICE_NOT_EXIST);
    }

    public static EZDeviceInfo info(Device d) {
        List<EZCameraInfo> cameras = new ArrayList<>();
        for (Camera c : d.cameras) {
            ArrayList<EZVideoQualityInfo> levels = new ArrayList<>();
            for (int level : c.videoLevels) {
                levels.add(new EZVideoQualityInfo(level));
            }
            cameras.add(new EZCameraInfo(c.cameraNo, levels, EZConstants.EZVideoLevel.values()[level(d, c.cameraNo)]));
        }
        return new EZDeviceInfo(d.name, d.talk, d.ptz, cameras);
    }

    /** The level the camera streams at now. */
    static int level(Device d, int cameraNo) {
        Integer set = LEVELS.get(d.deviceSerial + "/" + cameraNo);
        return set != null ? set : d.camera(cameraNo).videoLevel;
    }

    /** Sets the camera's level when the camera offers it. */
    static boolean setLevel(Device d, int cameraNo, int level) {
        Camera c = d.camera(cameraNo);
        if (c == null || !c.videoLevels.contains(level)) {
            return false;
        }
        LEVELS.put(d.deviceSerial + "/" + cameraNo, level);
        return true;
    }

    /** 0 when the camera can be reached (online, when that is needed), else the error code. */
    public static int reachable(Device d, int cameraNo, boolean needOnline) {
        if (needOnline && !d.online) {
            return DEVICE_OFFLINE;
        }
        return d.camera(cameraNo) == null ? CAMERA_NOT_EXIST : 0;
    }

    /** 0 when the device can stream this camera with this verify code, else the error code. */
    static int streamError(Device d, int cameraNo, String verifyCode, boolean needOnline) {
        int error = reachable(d, cameraNo, needOnline);
        if (error != 0) {
            return error;
        }
        if (d.verifyCode != null && !d.verifyCode.isEmpty()) {
            if (verifyCode == null || verifyCode.isEmpty()) {
                return VERIFY_CODE_MISSING;
            }
            if (!d.verifyCode.equals(verifyCode)) {
                return VERIFY_CODE_WRONG;
            }
        }
        return 0;
    }

    /** The recordings (device or cloud) that overlap from..to, each {start, stop}, in time order. */
    public static List<Calendar[]> records(Device d, boolean cloud, Calendar from, Calendar to) {
        List<String> segments = cloud ? d.cloudRecords : d.deviceRecords;
        List<Calendar[]> list = new ArrayList<>();
        if (segments == null) {
            return list;
        }
        Calendar now = Calendar.getInstance();
        Calendar oldest = at(now, "00:00");
        oldest.add(Calendar.DAY_OF_MONTH, 1 - (cloud ? d.cloudRecordDays : d.deviceRecordDays));
        for (Calendar day = at(from, "00:00"); !day.after(to) && day.before(now); day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (day.before(oldest)) {
                continue;
            }
            for (String segment : segments) {
                String[] se = segment.split("-");
                Calendar start = at(day, se[0]);
                Calendar stop = at(day, se[1]);
                if (!start.before(now)) {
                    continue;
                }
                if (stop.after(now)) {
                    stop = (Calendar) now.clone();
                }
                if (!start.after(to) && !stop.before(from)) {
                    list.add(new Calendar[]{start, stop});
                }
            }
        }
        return list;
    }

    /** The day of {@code day} at the time "HH:mm" or "HH:mm:ss". */
    private static Calendar at(Calendar day, String time) {
        String[] hms = time.trim().split(":");
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static String message(int code) {
        switch (code) {
            case DEVICE_NOT_EXIST:
                return "设备不存在";
            case DEVICE_OFFLINE:
                return "设备不在线";
            case CAMERA_NOT_EXIST:
                return "通道不存在";
            case NO_RECORD:
                return "该时间段没有录像";
            case NOT_SUPPORTED:
                return "设备不支持该功能";
            case NOT_PLAYING:
                return "未在预览";
            case VERIFY_CODE_MISSING:
                return "需要设备验证码";
            default:
                return "设备验证码错误";
        }
    }
}
