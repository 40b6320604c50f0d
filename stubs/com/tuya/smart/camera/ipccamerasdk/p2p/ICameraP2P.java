/*
 * Stand-in for the camera SDK's P2P connection interface; the camera device cannot be had here.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    /** The P2P protocol type this connection was made for. */
    int getP2PType();
}
