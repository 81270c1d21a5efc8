package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

/**
 * Service hub group of the country issue data service (the main-process side of the country issue
 * proxy).
 */
public interface CountryIssueDataService {
    void updateCountryIssue(QueryHomeCountryInfoCacheData data);

    Bundle callByProvider(String key, Bundle params);

    /**
     * @return the service registered in the hub
     */
    static CountryIssueDataService get() {
        return ServiceHub.getAll(CountryIssueDataService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no CountryIssueDataService registered"));
    }
}
