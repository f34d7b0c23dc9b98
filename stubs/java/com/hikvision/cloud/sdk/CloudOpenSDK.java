package com.hikvision.cloud.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hikvision.cloud.sdk.core.CloudDevices;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the Hikvision cloud SDK's entry point: init with a token, device info, players, PTZ
 * and the search of a device's recordings, against the devices of {@link CloudDevices} (a small
 * data file). Callbacks are posted to the main looper.
 */
public class CloudOpenSDK {
    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();

    private boolean logDebugMode;

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public CloudOpenSDK setLogDebugMode(boolean logDebugMode) {
        this.logDebugMode = logDebugMode;
        return this;
    }

    /** No data is cached here, so there is nothing to encrypt. */
    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    /** An empty token fails. */
    public void init(Application application, String token, OnCommonCallBack callBack) {
        boolean ok = token != null && !token.isEmpty();
        if (logDebugMode) {
            android.util.Log.d("CloudOpenSDK", "init " + (ok ? "ok" : "failed: empty token"));
        }
        post(() -> {
            if (ok) {
                callBack.onSuccess();
            } else {
                callBack.onFailed(new BaseException("token为空", CloudDevices.NOT_SUPPORTED));
            }
        });
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /** Called off the main thread; an unknown device throws. */
    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        return CloudDevices.info(CloudDevices.get(deviceSerial));
    }

    /** 云台控制: the device must be online and support PTZ. */
    public void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed,
                           OnCommonCallBack callBack) {
        int error;
        try {
            CloudDevices.Device d = CloudDevices.get(deviceSerial);
            error = CloudDevices.reachable(d, channelNo, true);
            if (error == 0 && !CloudDevices.info(d).isSupportPTZ()) {
                error = CloudDevices.NOT_SUPPORTED;
            }
        } catch (BaseException e) {
            error = e.getErrorCode();
        }
        int code = error;
        post(() -> {
            if (code == 0) {
                callBack.onSuccess();
            } else {
                callBack.onFailed(new BaseException(CloudDevices.message(code), code));
            }
        });
    }

    /** The device's (SD card) recordings that overlap start..stop; the device must be online. */
    public static List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channelNo,
                                                                      Calendar start, Calendar stop) throws BaseException {
        List<EZDeviceRecordFile> files = new ArrayList<>();
        for (Calendar[] r : records(deviceSerial, channelNo, false, start, stop)) {
            EZDeviceRecordFile f = new EZDeviceRecordFile();
            f.setStartTime(r[0]);
            f.setStopTime(r[1]);
            files.add(f);
        }
        return files;
    }

    /** The device's cloud recordings that overlap start..stop. */
    public static List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int channelNo,
                                                                    Calendar start, Calendar stop) throws BaseException {
        List<EZCloudRecordFile> files = new ArrayList<>();
        for (Calendar[] r : records(deviceSerial, channelNo, true, start, stop)) {
            EZCloudRecordFile f = new EZCloudRecordFile();
            f.setStartTime(r[0]);
            f.setStopTime(r[1]);
            files.add(f);
        }
        return files;
    }

    private static List<Calendar[]> records(String deviceSerial, int channelNo, boolean cloud,
                                            Calendar start, Calendar stop) throws BaseException {
        CloudDevices.Device d = CloudDevices.get(deviceSerial);
        int error = CloudDevices.reachable(d, channelNo, !cloud);
        if (error != 0) {
            throw new BaseException(CloudDevices.message(error), error);
        }
        return CloudDevices.records(d, cloud, start, stop);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
