/*
 * Stand-in for the SDK's device group record: the id and name the app shows, seeded by tests and
 * examples into the home stand-in.
 */
package com.tuya.smart.home.sdk.bean;

public class GroupBean {
    private final String id;
    private final String name;

    public GroupBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
