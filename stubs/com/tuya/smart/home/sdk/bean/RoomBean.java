/*
 * Stand-in for the SDK's room record: a room's name and the ids of the devices and groups in it.
 */
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class RoomBean {
    private final String name;
    private final List<String> ids;

    public RoomBean(String name, List<String> ids) {
        this.name = name;
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public List<String> getIds() {
        return ids;
    }
}
