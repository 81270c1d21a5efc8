/*
 * Declares the calls the network kit turns into a proxy in HiCloudRestClient. Each takes a full
 * URL, a header map and a per-call ClientConfiguration, and returns a Submit whose body is a
 * String. There are two POST methods so a request without a body needs no @Body argument.
 */
package com.huawei.hicloud.network.networkkit;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;

import java.util.Map;

interface RestClientService {
    @POST Submit<String> post(@Url String route, @HeaderMap Map<String, String> headers,
        @ClientConfig  ClientConfiguration configuration);

    @GET Submit<String> get(@Url String route, @HeaderMap Map<String, String> headers,
        @ClientConfig ClientConfiguration configuration);

    /**
     * Used by executePost only when the body is non-empty; the body string is sent as the request
     * body.
     */
    @POST Submit<String> postWithBody(@Url String route, @HeaderMap Map<String, String> headers,
        @Body String postData,
        @ClientConfig ClientConfiguration configuration);
}
