package com.ctrip.testsdk.entity;

/**
 * Binds this device to the test-server session named by a scanned QR code.
 */
public class DeviceBindEntity {

    private final String uuid;

    public DeviceBindEntity(String uuid) {
        this.uuid = uuid;
    }
}
