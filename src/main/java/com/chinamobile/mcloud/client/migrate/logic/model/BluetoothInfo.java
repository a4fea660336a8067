/*
 * Plain holder of a Bluetooth device name and address, both null until set.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

public class BluetoothInfo {
    public String bluetoothName = null;
    public String bluetoothAddres = null;
}
