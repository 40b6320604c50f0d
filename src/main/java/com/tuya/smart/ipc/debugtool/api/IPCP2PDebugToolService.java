package com.tuya.smart.ipc.debugtool.api;

/**
 * Camera P2P debug service.
 */
public abstract class IPCP2PDebugToolService {
}
