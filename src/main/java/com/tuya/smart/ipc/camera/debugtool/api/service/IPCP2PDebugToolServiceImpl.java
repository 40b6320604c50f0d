/*
 * Camera P2P debug service that, on construction, obtains a P2P instance from CameraP2PFactory
 * with argument 2 and keeps it in a field.
 */
package com.tuya.smart.ipc.camera.debugtool.api.service;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.ipc.debugtool.api.IPCP2PDebugToolService;

import unnamed.CameraP2PFactory;

public class IPCP2PDebugToolServiceImpl extends IPCP2PDebugToolService {
    private ICameraP2P cameraP2P;
    public IPCP2PDebugToolServiceImpl() {
       cameraP2P = CameraP2PFactory.createCameraP2P(2);
    }
}
