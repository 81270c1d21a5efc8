// Stand-in for the HMS network kit (restclient.hwhttp.RequestBody): the body of a request and its content type.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public static RequestBody create(String contentType, byte[] content) {
        return new RequestBody() {
            @Override
            public byte[] body() {
                return content;
            }

            @Override
            public String contentType() {
                return contentType;
            }
        };
    }

    public abstract byte[] body();

    public abstract String contentType();

    public long contentLength() {
        byte[] body = body();
        return body == null ? -1 : body.length;
    }

    public void writeTo(OutputStream out) throws IOException {
        byte[] body = body();
        if (body != null) {
            out.write(body);
        }
    }
}
