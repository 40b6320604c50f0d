package com.tuya.smart.ipc.camera.debugtool.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;
import com.tuya.smart.ipc.debugtool.api.IPCP2PDebugToolService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceUtils;
import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class DebugToolServicesTest {

    @Test
    public void serviceManagerFindsTheDebugServicesByBaseClassName() throws Exception {
        ServiceManager manager = ServiceManager.getInstance();
        IPCDebugToolService debug = (IPCDebugToolService) manager.findService(IPCDebugToolService.class.getName());
        assertSame(debug, manager.findService(IPCDebugToolService.class.getName()));
        assertFalse(debug.isUiThemeEnabled());
        PreferenceUtils.preferences().edit().putBoolean("ipc_ui_theme", true).commit();
        assertTrue(debug.isUiThemeEnabled());

        Object p2pService = manager.findService(IPCP2PDebugToolService.class.getName());
        assertSame(p2pService, manager.findService(IPCP2PDebugToolService.class.getName()));
        Field field = IPCP2PDebugToolServiceImpl.class.getDeclaredField("cameraP2P");
        field.setAccessible(true);
        assertEquals(2, ((ICameraP2P) field.get(p2pService)).getP2PType());

        assertNull(manager.findService(AbsHomepageService.class.getName()));
    }
}
