package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

/**
 * Provider call method of the country issue data: hands the call to the country issue data service
 * ({@link CountryIssueDataService}).
 */
public class CountryIssueDataMethodImpl implements ProviderCallMethod {
    private static final String METHOD = "method_countryIssue";

    @Override
    public String getMethodName() {
        return METHOD;
    }

    @Override
    public Bundle call(String arg, Bundle extras) {
        return CountryIssueDataService.get().callByProvider(arg, extras);
    }
}
