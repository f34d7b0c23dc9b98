package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ SDK's bean: one recording on the device's storage (SD card), from start to stop.
 */
public class EZDeviceRecordFile extends RecordFile {
}
