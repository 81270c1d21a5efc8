// Stand-in for the HMS network kit (restclient.hwhttp.Request): method, URL, headers and body of a request.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.url.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class Request {
    private final String method;

    private final HttpUrl url;

    private final Headers headers;

    private final RequestBody body;

    private final RequestFinishedInfo finishedInfo = new RequestFinishedInfo();

    Request(Builder builder) {
        this.method = builder.method;
        this.url = new HttpUrl(builder.url);
        this.headers = new Headers();
        for (String[] line : builder.headerLines) {
            headers.add(line[0], line[1]);
        }
        this.body = builder.body;
    }

    public String getMethod() {
        return method;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public RequestFinishedInfo getRequestFinishedInfo() {
        return finishedInfo;
    }

    public RequestFinishedInfo getRequestExtraInfo() {
        return finishedInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().method(method).url(url.getUrl()).requestBody(body);
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        return builder;
    }

    public static class Builder {
        private String method = "GET";

        private String url;

        private final List<String[]> headerLines = new ArrayList<>();

        private RequestBody body;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        /** Sets the header, replacing an earlier value of the same name. */
        public Builder addHeader(String name, String value) {
            headerLines.removeIf(line -> line[0].equalsIgnoreCase(name));
            headerLines.add(new String[] {name, value});
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
