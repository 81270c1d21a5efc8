package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

/**
 * Country issue data service of the main process: keeps the latest home country (issue) data handed
 * over, starting from the preset data, and answers provider calls with it: the result bundle holds
 * the data's stored form under the call's key.
 */
public class CountryIssueDataServiceImpl implements CountryIssueDataService {
    private static final String TAG = "CountryIssueDataService";

    private volatile QueryHomeCountryInfoCacheData data = QueryHomeCountryInfoCacheData.loadCacheDataPreSet();

    @Override
    public void updateCountryIssue(QueryHomeCountryInfoCacheData data) {
        if (data == null) {
            Logger.w(TAG, "updateCountryIssue: data is null");
            return;
        }
        this.data = data;
    }

    @Override
    public Bundle callByProvider(String key, Bundle params) {
        Bundle result = new Bundle();
        QueryHomeCountryInfoCacheData current = data;
        if (key == null || current == null) {
            return result;
        }
        result.putString(key, current.store());
        return result;
    }
}
