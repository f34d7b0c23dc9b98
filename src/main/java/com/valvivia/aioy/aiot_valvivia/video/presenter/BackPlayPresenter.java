/*
 * Every record search runs through load(). The SDK call runs inside an Observable, a null result
 * becomes an empty list, and RxUtils.io2Main() handles the threads before the view hears the
 * answer. The two get*BackFile methods answer with the whole list and, when asked to locate a
 * time, also with the file that holds it. The query* methods search a list that is already loaded,
 * with no new SDK call. setView must come first, because every answer goes straight to mView.
 */
package com.valvivia.aioy.aiot_valvivia.video.presenter;

import android.content.Context;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.util.RxUtils;
import com.valvivia.aioy.aiot_valvivia.video.view.BackPlayView;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 回放录像查询: searches a day's device (SD card) or cloud recordings through the SDK off the
 * main thread and answers the view on it; picks the file that holds a time on the ruler.
 */
public class BackPlayPresenter {
    private BackPlayView mView;

    public void setView(BackPlayView view) {
        mView = view;
    }

    /**
     * 设备录像. When locateTime is not 0, the file holding that time is also handed on (the ruler
     * jumps to it), or null when there is none.
     */
    public void getLocalBackFile(Context context, long locateTime, String deviceSerial, int channelNo, Calendar[] range) {
        // range[0] and range[1] bound the search; the same array goes back to the view with the
        // result.
        load(() -> CloudOpenSDK.searchRecordFileFromDevice(deviceSerial, channelNo, range[0], range[1]),
                files -> {
                    mView.getLocalBackSuccess(range, files);
                    // A locateTime of 0 means there is no time to locate; the flag true tells the
                    // view this answer follows a load.
                    if (locateTime != 0) {
                        mView.queryLocalBackSuccess(true, findFile(locateTime, files));
                    }
                });
    }

    /** 云录像, as getLocalBackFile. */
    public void getCloudBackFile(Context context, long locateTime, String deviceSerial, int channelNo, Calendar[] range) {
        load(() -> CloudOpenSDK.searchRecordFileFromCloud(deviceSerial, channelNo, range[0], range[1]),
                files -> {
                    mView.getCloudBackSuccess(range, files);
                    if (locateTime != 0) {
                        mView.queryCloudBackSuccess(true, findFile(locateTime, files));
                    }
                });
    }

    /** 时间轴选中时间: the device file from the last load that holds the time, or null. */
    public void queryLocalBackFile(long time, List<EZDeviceRecordFile> files) {
        // false marks an answer to a choice on the ruler, not to a load.
        mView.queryLocalBackSuccess(false, findFile(time, files));
    }

    public void queryCloudBackFile(long time, List<EZCloudRecordFile> files) {
        mView.queryCloudBackSuccess(false, findFile(time, files));
    }

    private <T> void load(Callable<List<T>> search, Consumer<List<T>> success) {
        // Any exception from the search skips the success callback and ends in mView.error, with
        // the exception's message and its toString().
        Observable.fromCallable(() -> {
            List<T> files = search.call();
            // An empty list replaces null, so the callbacks and findFile can iterate without a
            // null check.
            return files == null ? new ArrayList<T>() : files;
        }).compose(RxUtils.<List<T>>io2Main()).subscribe(success,
                e -> mView.error("查询录像失败：" + e.getMessage(), String.valueOf(e)));
    }

    /** The first file with start <= time <= stop. */
    private static <T> T findFile(long time, List<T> files) {
        for (T file : files) {
            // Any file that is not an EZDeviceRecordFile is cast to EZCloudRecordFile.
            Calendar start = file instanceof EZDeviceRecordFile ? ((EZDeviceRecordFile) file).getStartTime() : ((EZCloudRecordFile) file).getStartTime();
            Calendar stop = file instanceof EZDeviceRecordFile ? ((EZDeviceRecordFile) file).getStopTime() : ((EZCloudRecordFile) file).getStopTime();
            // Both ends count: with files 08:00-09:00 and 09:00-10:00, the time 09:00 matches the
            // first.
            if (start.getTimeInMillis() <= time && time <= stop.getTimeInMillis()) {
                return file;
            }
        }
        return null;
    }
}
