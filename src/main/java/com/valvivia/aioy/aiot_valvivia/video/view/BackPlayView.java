/*
 * Callbacks a screen implements for BackPlayPresenter; the list answers carry the searched range
 * back along with the files.
 */
package com.valvivia.aioy.aiot_valvivia.video.view;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

/**
 * 回放界面: what BackPlayPresenter answers. Every load ends in a *BackSuccess or error call.
 */
public interface BackPlayView {

    void getLocalBackSuccess(Calendar[] calendars, List<EZDeviceRecordFile> recordFiles);

    void getCloudBackSuccess(Calendar[] calendars, List<EZCloudRecordFile> recordFiles);

    /** recordFile is null when no file holds the asked time. */
    void queryLocalBackSuccess(boolean isNeedSetTime, EZDeviceRecordFile recordFile);

    /**
     * As in the local call, recordFile is null when no file holds the time, and isNeedSetTime is
     * true only when a load located the time.
     */
    void queryCloudBackSuccess(boolean isNeedSetTime, EZCloudRecordFile recordFile);

    void showLoading();

    void hideLoading();

    void queryNull(String msg);

    /**
     * BackPlayPresenter passes a message text that includes the exception's message, and the
     * exception's toString() as detail.
     */
    void error(String message, String detail);
}
