/* Stand-in for the SDK's room record: its name and its devices' and groups' ids. */
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class RoomBean {
    public final String name;
    public final List<String> ids;

    public RoomBean(String name, List<String> ids) {
        this.name = name;
        this.ids = ids;
    }
}
