/*
 * Persists the last Bluetooth device list as JSON in a preference store, along with the time it
 * was written. The data counts as valid for 120 seconds after that write.
 */
package com.huawei.skytone.outbound.collect.bluetooth;

import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙数据缓存，120s有效期
 */
@Bean(age = 60)
public class BluetoothInfoCache extends BaseSpManager {
    /**
     * 120 * 1000 ms gives a 120 s freshness window.
     */
    private static final int INTERVAL = 120 * 1000;
    private static final String INFO_LIST_KEY = "data";
    private static final String LAST_TIME_KEY = "lastUpdate";

    private BluetoothInfoCache() {
        super("bluetooth_info_cache", true);
    }

    public static BluetoothInfoCache getInstance() {
        return BeanFactory.getBean(BluetoothInfoCache.class);
    }

    public List<BluetoothInfo> getData() {
        List<BluetoothInfo> ret = GsonWrapper.parseComplexObject(getString(INFO_LIST_KEY, ""),
                new TypeToken<List<BluetoothInfo>>() {
                }.getType());
        // A null parse result becomes an empty list, so callers can iterate without a null check.
        return ret == null ? new ArrayList<>() : ret;
    }

    public void updateCache(List<BluetoothInfo> infoList) {
        putStringSync(INFO_LIST_KEY, GsonWrapper.toJSONString(infoList.toArray(new BluetoothInfo[infoList.size()])));
        // The timestamp is written after the data, so validity is only stamped once the list is
        // stored.
        putLongSync(LAST_TIME_KEY, System.currentTimeMillis());
    }

    public boolean isValid() {
        long curTime = System.currentTimeMillis();
        long lastUpdate = getLong(LAST_TIME_KEY, 0);
        // Zero means never written, so the cache is invalid. A cache written at 1000 ms and
        // checked at 120999 ms gives 119999 < 120000, so it is valid; at 121000 ms it is not.
        if (lastUpdate == 0) return false;
        if (curTime - lastUpdate < INTERVAL) {
            return true;
        }
        return false;
    }
}
