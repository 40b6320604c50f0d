package com.tuya.smart.camera.base.bean;

/** A cloud service's domain, by service key. Fastjson fills the fields. */
public class CloudUrlBean {
    public String key;
    public String appDomain;

    public String getKey() { return key; }
    public String getAppDomain() { return appDomain; }
}
