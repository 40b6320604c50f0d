/*
 * Subclasses answer whether the camera UI theme switch is on.
 */
package com.tuya.smart.ipc.debugtool.api;

/**
 * Camera debug settings.
 */
public abstract class IPCDebugToolService {
    public abstract boolean isUiThemeEnabled();
}
