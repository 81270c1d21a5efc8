/*
 * Singleton cache of BluetoothCacheData built on the shared Cache base and created lazily through
 * a holder class.
 */
package com.huawei.android.vsim.bluetooth;

import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.support.data.cache.core.Cache;

public class BluetoothInfoCache extends Cache<BluetoothCacheData> {
    private static final String TAG = "BluetoothInfoCache";

    private BluetoothInfoCache() {
        // Registers the cache name and 2 * 60 * 1000 = 120000, which is two minutes when read as
        // milliseconds.
        super("bluetooth_info_cache", 2 * 60 * 1000L, false);
    }

    public static BluetoothInfoCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected BluetoothCacheData newCacheData() {
        return new BluetoothCacheData(null);
    }

    @Override
    protected BluetoothCacheData getData() {
        // Returns the cached data through getCacheDataWithoutCheck;
        // BluetoothCollector.getBluetoothInfos reads the cache through this method.
        return getCacheDataWithoutCheck();
    }

    @Override
    protected BluetoothCacheData fromObject(Object obj) {
        // Turns a loaded object back into BluetoothCacheData via ClassCastUtils.cast.
        return ClassCastUtils.cast(obj, BluetoothCacheData.class);
    }

    static class SingletonHolder {
        private static final BluetoothInfoCache INSTANCE = new BluetoothInfoCache();

        private SingletonHolder() {

        }
    }
}
