/*
 * Callback contract through which the chosen device recording, cloud recording or a request for
 * another day reaches the hosting player.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public interface OnBackPlayFileSelected {

    void onLocalBackFileSelected(EZDeviceRecordFile recordFile);

    void onCloudBackFileSelected(EZCloudRecordFile cloudFile);

    void onSelectOtherDay();
}
