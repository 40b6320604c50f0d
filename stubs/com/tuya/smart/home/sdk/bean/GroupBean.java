/* Stand-in for the SDK's device group record. */
package com.tuya.smart.home.sdk.bean;

public class GroupBean {
    public final String id, name;

    public GroupBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
