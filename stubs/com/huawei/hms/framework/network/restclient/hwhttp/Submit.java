// Stand-in for the HMS network kit (restclient.hwhttp.Submit): one call of a request on an HttpClient.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

public class Submit {
    private final HttpClient client;

    private final Request request;

    private final ClientConfiguration configuration;

    Submit(HttpClient client, Request request, ClientConfiguration configuration) {
        this.client = client;
        this.request = request;
        this.configuration = configuration;
    }

    public Request request() throws IOException {
        return request;
    }

    public Response execute() throws IOException {
        return client.execute(request, configuration);
    }
}
