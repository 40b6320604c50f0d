/*
 * Checks that ServiceManager finds the two debug-tool services by their base class's name, gives
 * back the same instance on every lookup, and gives null for a base class with no implementation.
 * The debug service's UI-theme flag is checked against the "ipc_ui_theme" preference. The P2P
 * service's private cameraP2P field is read by reflection to check its P2P type.
 */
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
        IPCDebugToolService debug = (IPCDebugToolService) find(IPCDebugToolService.class);
        assertSame(debug, find(IPCDebugToolService.class));
        assertFalse(debug.isUiThemeEnabled());
        // The same service instance turns from false to true, so the flag is read at call time and
        // not cached when the service is created.
        PreferenceUtils.preferences().edit().putBoolean("ipc_ui_theme", true).commit();
        assertTrue(debug.isUiThemeEnabled());

        Object p2pService = find(IPCP2PDebugToolService.class);
        assertSame(p2pService, find(IPCP2PDebugToolService.class));
        // The field is looked up on IPCP2PDebugToolServiceImpl, so field.get throws
        // IllegalArgumentException unless the service found is that class.
        Field field = IPCP2PDebugToolServiceImpl.class.getDeclaredField("cameraP2P");
        field.setAccessible(true);
        assertEquals(2, ((ICameraP2P) field.get(p2pService)).getP2PType());

        assertNull(find(AbsHomepageService.class));
    }

    /**
     * Looks up by the fully qualified name from getName(), so a nested class would be keyed with a
     * '$'.
     */
    private static Object find(Class<?> base) {
        return ServiceManager.getInstance().findService(base.getName());
    }
}
