package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ SDK's bean: one recording in the cloud, from start to stop.
 */
public class EZCloudRecordFile extends RecordFile {
}
