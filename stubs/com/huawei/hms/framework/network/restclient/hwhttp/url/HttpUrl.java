// Stand-in for the HMS network kit (restclient.hwhttp.url.HttpUrl): the URL of a request.
package com.huawei.hms.framework.network.restclient.hwhttp.url;

public final class HttpUrl {
    private final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
