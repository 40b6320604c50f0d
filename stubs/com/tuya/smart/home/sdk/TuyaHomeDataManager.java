/*
 * Stand-in for the SDK's device cache: the devices of each home, seeded or paired.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuyaHomeDataManager {
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private final Map<Long, List<String>> homeDevices = new LinkedHashMap<>();

    public synchronized DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    /** Adds (or replaces) a device and places it at the end of the home's list. */
    public synchronized void addDevice(long homeId, DeviceBean deviceBean) {
        devices.put(deviceBean.getDevId(), deviceBean);
        List<String> ids = homeDevices.get(homeId);
        if (ids == null) {
            ids = new ArrayList<>();
            homeDevices.put(homeId, ids);
        }
        if (!ids.contains(deviceBean.getDevId())) {
            ids.add(deviceBean.getDevId());
        }
    }

    public synchronized List<DeviceBean> getHomeDeviceList(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        List<String> ids = homeDevices.get(homeId);
        if (ids != null) {
            for (String id : ids) {
                list.add(devices.get(id));
            }
        }
        return list;
    }

    public synchronized void clear() {
        devices.clear();
        homeDevices.clear();
    }
}
