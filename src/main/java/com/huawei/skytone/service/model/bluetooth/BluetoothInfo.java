package com.huawei.skytone.service.model.bluetooth;

import androidx.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 上报蓝牙信息的model
 */
@Keep
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BluetoothInfo {
    /**
     * 蓝牙设备名字
     */
    private String name;

    /**
     * 蓝牙设备mac地址，long类型
     */
    private long address;

    /**
     * 类型
     */
    private int type;

    /**
     * bond状态
     */
    private int bondState;

    /**
     * 蓝牙类别
     */
    private int bluetoothClass;

    /**
     * 信号强度
     */
    private int signalLevel;
}
