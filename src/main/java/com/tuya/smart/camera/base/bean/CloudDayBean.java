package com.tuya.smart.camera.base.bean;

/**
 * A day with cloud recordings; its bounds are in seconds. Days sort by their start.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    @Override
    public int compareTo(CloudDayBean other) {
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
