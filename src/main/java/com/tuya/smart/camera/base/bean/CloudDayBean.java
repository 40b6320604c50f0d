package com.tuya.smart.camera.base.bean;

/** A day with cloud recordings, its bounds in seconds. Fastjson fills the fields. */
public class CloudDayBean implements Comparable<CloudDayBean> {
    public String uploadDay;
    public long currentStartDayTime;
    public long currentDayEndTime;

    public String getUploadDay() { return uploadDay; }
    public long getCurrentStartDayTime() { return currentStartDayTime; }
    public long getCurrentDayEndTime() { return currentDayEndTime; }

    @Override
    public int compareTo(CloudDayBean other) {
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
