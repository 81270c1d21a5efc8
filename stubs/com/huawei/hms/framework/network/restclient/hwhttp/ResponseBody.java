// Stand-in for the HMS network kit (restclient.hwhttp.ResponseBody): the body of a response, read once from its
// stream (bytes() reads it all and keeps it).
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ResponseBody {
    private final long contentLength;

    private final String contentType;

    private final Charset charSet;

    private InputStream inputStream;

    private byte[] bytes;

    ResponseBody(Builder builder) {
        this.contentLength = builder.contentLength;
        this.contentType = builder.contentType;
        this.charSet = builder.charSet;
        this.inputStream = builder.inputStream;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public Charset getCharSet() {
        return charSet;
    }

    public synchronized InputStream getInputStream() {
        if (bytes != null) {
            return new ByteArrayInputStream(bytes);
        }
        return inputStream;
    }

    public synchronized byte[] bytes() throws IOException {
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (inputStream != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                inputStream.close();
            }
            bytes = out.toByteArray();
        }
        return bytes;
    }

    public static class Builder {
        private long contentLength = -1;

        private String contentType;

        private Charset charSet;

        private InputStream inputStream;

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder charSet(Charset charSet) {
            this.charSet = charSet;
            return this;
        }

        public Builder inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public ResponseBody build() {
            return new ResponseBody(this);
        }
    }
}
