package com.tuya.smart.familydevices.bean;

/**
 * One row of the sort list: a device or a group of the home, with the name of its room.
 */
public class DeviceRoomBean {
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;

    private final String id;
    private final String name;
    private final String roomName;
    private final int type;

    public DeviceRoomBean(String id, String name, String roomName, int type) {
        this.id = id;
        this.name = name;
        this.roomName = roomName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getType() {
        return type;
    }
}
