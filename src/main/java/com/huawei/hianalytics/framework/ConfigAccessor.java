package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.data.ConfigManager;
import com.huawei.hianalytics.framework.data.HAFrameworkConfigInfo;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;

/**
 * Static lookups keyed by the third-party label; every call goes through the ConfigManager
 * singleton, so nothing is cached here.
 */
public class ConfigAccessor {

    /**
     * get config related information according to third-party labels
     *
     * @param tr third party identification
     * @return HAFrameworkConfigInfo
     */
    public static HAFrameworkConfigInfo getConfigInfo(String tr) {
        return ConfigManager.getInstance().getHAFrameworkConfigInfo(tr);
    }

    /**
     * get storage handler according to third-party labels
     *
     * @param tr third party identification
     * @return IStorageHandler, or null if no config is registered
     */
    public static IStorageHandler getStorageHandler(String tr) {
        HAFrameworkConfigInfo configInfo = getConfigInfo(tr);
        // A label with no registered config yields null rather than an exception, and callers must
        // check for it.
        if (configInfo != null) {
            return configInfo.getStorageHandler();
        }
        return null;
    }

    /**
     * get policy according to third-party labels
     *
     * @param tr third party identification
     * @return policy
     */
    public static IStoragePolicy getPolicy(String tr) {
        // Policy is read from ConfigManager directly, so it does not depend on getConfigInfo
        // returning non-null.
        return ConfigManager.getInstance().getPolicy(tr);
    }
}
