package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.http.link.schema.RequestType;

/**
 * Request entity of the HTTP service ({@link IHttpSvc}): where it goes, how, and what it carries. A plain
 * field object, so Hive can pass it between processes.
 */
public class HttpRequestEntity {
    private String url;

    private RequestType requestType = RequestType.POST;

    private String content;

    public HttpRequestEntity() {
    }

    public HttpRequestEntity(String url, RequestType requestType, String content) {
        this.url = url;
        this.requestType = requestType;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getContent() {
        return content;
    }
}
