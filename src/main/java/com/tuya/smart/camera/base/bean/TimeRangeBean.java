package com.tuya.smart.camera.base.bean;

/** One cloud recording, in seconds. Fastjson fills the fields. */
public class TimeRangeBean {
    public long startTime;
    public long endTime;

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
