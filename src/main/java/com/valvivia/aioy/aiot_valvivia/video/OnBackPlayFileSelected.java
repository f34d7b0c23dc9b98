package com.valvivia.aioy.aiot_valvivia.video;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

/**
 * Receives the record file or day change picked in the list.
 */
public interface OnBackPlayFileSelected {

    void onLocalBackFileSelected(EZDeviceRecordFile mEZDeviceRecordile);

    void onCloudBackFileSelected(EZCloudRecordFile mEZCloudRecordFile);

    void onSelectOtherDay();
}
