/*
 * Stand-in for the SDK's home detail: the home's devices and groups, each in the home's order, and
 * its rooms.
 */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class HomeBean {
    private final List<DeviceBean> deviceList;
    private final List<GroupBean> groupList;
    private final List<RoomBean> rooms;

    public HomeBean(List<DeviceBean> deviceList, List<GroupBean> groupList, List<RoomBean> rooms) {
        this.deviceList = deviceList;
        this.groupList = groupList;
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }
}
