/*
 * Stand-in for the camera SDK's P2P connection of one protocol type; there is no camera here, so
 * it only keeps the type it was made for.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

public class CameraP2P implements ICameraP2P {
    private final int type;

    public CameraP2P(int type) {
        this.type = type;
    }

    @Override
    public int getP2PType() {
        return type;
    }
}
