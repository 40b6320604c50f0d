/* Stand-in for the SDK's home detail. */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The lists are public fields here, where the SDK's HomeBean exposes them through getters such as
 * getDeviceList.
 */
public class HomeBean {
    public final List<DeviceBean> deviceList;
    public final List<GroupBean> groupList;
    public final List<RoomBean> rooms;

    public HomeBean(List<DeviceBean> deviceList, List<GroupBean> groupList, List<RoomBean> rooms) {
        this.deviceList = deviceList;
        this.groupList = groupList;
        this.rooms = rooms;
    }
}
