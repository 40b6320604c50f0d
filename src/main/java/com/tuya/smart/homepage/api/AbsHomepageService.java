package com.tuya.smart.homepage.api;

/**
 * The home page's service: refresh() reloads the home's device list.
 */
public abstract class AbsHomepageService {
    public abstract void refresh();
}
