/*
 * Plain data record for one Bluetooth device, with Lombok generating accessors. @Keep stops code
 * shrinking from removing or renaming it, since BluetoothCacheData serializes it to JSON.
 */
package com.huawei.android.vsim.bluetooth;

import androidx.annotation.Keep;

import lombok.Data;

@Keep
@Data
public class BluetoothInfo {
    private String name;
    private long address;
    private int type;
    private int bondState;
    private int bluetoothClass;
    private int signalLevel;

    BluetoothInfo() {

    }

    BluetoothInfo(String name, long address, int type, int bondState, int bluetoothClass, int signalLevel) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.bondState = bondState;
        this.bluetoothClass = bluetoothClass;
        this.signalLevel = signalLevel;
    }
}
