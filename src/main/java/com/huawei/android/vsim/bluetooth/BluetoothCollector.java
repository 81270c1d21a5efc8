/*
 * Single shared entry point for nearby Bluetooth device data. searchAsync starts adapter discovery
 * when preCheck passes and the cache is not valid. updateInfos stores discovered entries into
 * BluetoothInfoCache, and getBluetoothInfos reads the cached entries back keyed by address.
 */
package com.huawei.android.vsim.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothCollector {
    public static final BluetoothCollector INSTANCE = new BluetoothCollector();
    private static final String TAG = "BluetoothCollector";
    /**
     * Static lock held by updateInfos, so concurrent updates of the map and the cache do not
     * interleave.
     */
    private static final Object lock = new Object();
    private final Map<Long, BluetoothInfo> bluetoothInfoMap;
    private final BluetoothAdapter btAdapter;

    private BluetoothCollector() {
        bluetoothInfoMap = new HashMap<>();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns a new map that is empty when preCheck blocks or no cache data exists. Entries
     * sharing an address keep the last one in list order.
     */
    public Map<Long, BluetoothInfo> getBluetoothInfos() {
        Map<Long, BluetoothInfo> infos = new HashMap<Long, BluetoothInfo>();
        if (preCheck()) {
            LogX.i(TAG, "check failed. return empty");
            return infos;
        }

        BluetoothCacheData data = BluetoothInfoCache.getInstance().getData();
        if (data == null) {
            LogX.i(TAG, "bluetooth cache is empty.");
            return infos;
        }

        for (BluetoothInfo info : data.getInfoList()) {
            infos.put(info.getAddress(), info);
        }
        return infos;
    }

    public void searchAsync() {
        // Discovery starts only while the cache is not valid and no discovery is already running.
        if (preCheck() || BluetoothInfoCache.getInstance().isValid()) {
            LogX.i(TAG, "check failed, return.");
            return;
        }
        if (btAdapter.isDiscovering()) {
            LogX.i(TAG, "bluetooth discovering, return.");
            return;
        }
        btAdapter.startDiscovery();
    }

    void updateInfos(List<BluetoothInfo> infos) {
        synchronized (lock) {
            bluetoothInfoMap.clear();
            for (BluetoothInfo info : infos) {
                bluetoothInfoMap.put(info.getAddress(), info);
            }
            // The cache receives a new BluetoothCacheData built from the same list that filled the
            // map.
            BluetoothInfoCache.getInstance().updateCache(new BluetoothCacheData(infos));
        }
    }

    /**
     * Returns true when collection must not proceed: no adapter or Bluetooth off, privacy or
     * background service not allowed, or the intelligence switch off.
     */
    public boolean preCheck() {
        if (btAdapter == null || !btAdapter.isEnabled()) {
            LogX.e(TAG, "adapter is null or switch is off");
            return true;
        }

        if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
            LogX.i(TAG, "privacy or background service is not allowed.");
            return true;
        }

        if (!PrivacyUtils.isIntelligenceSwitchOn()) {
            LogX.i(TAG, "intelligence switch is off.");
            return true;
        }

        return false;
    }
}
