/*
 * Gathers nearby Bluetooth device info for outbound collection. It keeps the latest device list
 * both in an in-memory map keyed by address and in BluetoothInfoCache. preCheck returns true when
 * a check fails: the adapter is missing or off, privacy or background consent is not granted, or
 * the intelligence switch is off. searchAsync starts a discovery only when the checks pass and the
 * cache is stale. updateInfos takes results from outside and replaces both copies under a shared
 * lock.
 */
package com.huawei.skytone.outbound.collect.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;
import com.huawei.skytone.service.privacy.PrivacyService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙收集时执行的逻辑
 */
public class BluetoothCollector {

    private static final String TAG = "BluetoothCollector";
    /**
     * Single shared instance. The adapter is captured once at construction and is null on a device
     * without Bluetooth.
     */
    public static final BluetoothCollector INSTANCE = new BluetoothCollector();

    private final BluetoothAdapter btAdapter;
    private final Map<Long, BluetoothInfo> bluetoothInfoMap;
    /**
     * The static lock keeps concurrent updateInfos calls from interleaving their map and cache
     * writes.
     */
    private static final Object lock = new Object();

    private BluetoothCollector() {
        bluetoothInfoMap = new HashMap<>();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    public Map<Long, BluetoothInfo> getBluetoothInfos() {
        Map<Long, BluetoothInfo> infoMap = new HashMap<Long, BluetoothInfo>();
        // When the checks pass, the result is built from the persisted cache rather than the
        // in-memory map; if an address repeats, the later entry wins.
        if (!preCheck()) {
            List<BluetoothInfo> infos = BluetoothInfoCache.getInstance().getData();
            for (BluetoothInfo info : infos) {
                infoMap.put(info.getAddress(), info);
            }
            return infoMap;
        }
        LogX.i(TAG, "check failed. return empty");
        return infoMap;
    }

    public void searchAsync() {
        if (preCheck() || BluetoothInfoCache.getInstance().isValid()) {
            LogX.i(TAG, "check failed, return.");
            return;
        }
        // Skips starting a discovery while one is already running.
        if (btAdapter.isDiscovering()) {
            LogX.i(TAG, "bluetooth discovering, return.");
            return;
        }
        btAdapter.startDiscovery();
    }

    public void updateInfos(List<BluetoothInfo> infos) {
        synchronized (lock) {
            // clear map first
            bluetoothInfoMap.clear();
            for (BluetoothInfo info: infos) {
                bluetoothInfoMap.put(info.getAddress(), info);
            }
            BluetoothInfoCache.getInstance().updateCache(infos);
        }
    }

    /**
     * 检查失败时返回true
     */
    public boolean preCheck() {
        if (btAdapter == null || !btAdapter.isEnabled()) {
            // adapter is null or switch is off
            LogX.e(TAG, "adapter is null or switch is off");
            return true;
        }
        // 判断隐私协议和后台授权
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy() ||
                !Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            LogX.i(TAG, "privacy or background service is not allowed.");
            return true;
        }
        // 判断智能开关是否打开
        if (!Hive.INST.route(PrivacyService.class).isIntelligenceSwitchOn()) {
            LogX.i(TAG, "intelligence switch is off.");
            return true;
        }
        return false;
    }
}
