package com.videogo.openapi.bean;

import java.util.Calendar;

/**
 * Part of the EZVIZ bean stand-ins: what a device or cloud recording holds, from start to stop.
 */
abstract class RecordFile {
    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
