/*
 * Remote Hive service that hands country-issue updates and provider calls straight to the
 * CountryIssueDataService returned by get(). It keeps no state and adds no checks, so null
 * arguments, returned Bundles and exceptions pass through unchanged.
 */
package com.huawei.skytone.country.service.impl;

import android.os.Bundle;

import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.CountryIssueDataService;
import com.huawei.skytone.country.service.CountryIssuePorxyService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

@HiveService(authority = "com.huawei.skytone.main",
    from = CountryIssuePorxyService.class,
    isAllowCreate = false,
    name = "CountryIssuePorxyService",
    type = HiveService.Type.REMOTE)
public class CountryIssuePorxyServiceImpl implements CountryIssuePorxyService {
    @Override
    public void updateCountryIssue(QueryHomeCountryInfoCacheData data) {
        CountryIssueDataService.get().updateCountryIssue(data);
    }

    @Override
    public Bundle callByProvider(String key, Bundle params) {
        return CountryIssueDataService.get().callByProvider(key, params);
    }
}
