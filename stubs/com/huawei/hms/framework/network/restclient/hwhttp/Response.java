// Stand-in for the HMS network kit (restclient.hwhttp.Response): status code, message, headers and body of a
// response; isOK() for a 2xx code.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

public class Response {
    private final int code;

    private final String message;

    private final Headers headers;

    private final ResponseBody body;

    Response(Builder builder) {
        this.code = builder.code;
        this.message = builder.message == null ? "" : builder.message;
        this.headers = builder.headers == null ? new Headers() : builder.headers;
        this.body = builder.body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    public boolean isOK() {
        return code >= 200 && code < 300;
    }

    public static class Builder {
        private int code;

        private String message;

        private Headers headers;

        private ResponseBody body;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
