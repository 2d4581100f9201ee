package com.raltalor.purple.android.app;

/**
 * Gives the id of this device.
 */
public interface DeviceIdManager {

    /**
     * Returns the device id.
     */
    String getName();

}
