package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

/**
 * Service hub group of the country issue data service (the main-process side of the country issue
 * proxy).
 */
public interface Jr {
    void updateCountryIssue(QueryHomeCountryInfoCacheData data);

    Bundle callByProvider(String key, Bundle params);

    /**
     * @return the service registered in the hub
     */
    static Jr get() {
        // Throws ServiceHubRuntimeException instead of returning null when nothing is registered;
        // with several registered, only the first is used.
        return HZ0.l(Jr.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no Jr registered"));
    }
}
