package com.tuya.smart.familydevices.bean;

/** One row of the sort list: a device or group of the home, with its room's name. */
public class DeviceRoomBean {
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;

    public final String id, name, roomName;
    public final int type;

    public DeviceRoomBean(String id, String name, String roomName, int type) {
        this.id = id;
        this.name = name;
        this.roomName = roomName;
        this.type = type;
    }
}
