/*
 * Reports whether the camera UI theme is on, read from the "ipc_ui_theme" boolean preference and
 * false when unset.
 */
package com.tuya.smart.ipc.camera.debugtool.api.service;

import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;

import unnamed.PreferenceUtils;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {

    @Override
    public boolean isUiThemeEnabled() {
        return PreferenceUtils.getBoolean("ipc_ui_theme", false);
    }
}
