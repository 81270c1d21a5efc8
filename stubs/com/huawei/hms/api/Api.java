// Stand-in for the HMS Core SDK base (com.huawei.hms.api.Api): names one HMS API (e.g. push) for HuaweiApiClient.
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public interface ApiOptions {
        interface Optional extends ApiOptions {
        }
    }
}
