/*
 * Interceptor that gzips an outgoing request body only when the request already carries
 * Content-Encoding: gzip, which HttpPost sets when its isGzip flag is true; any other request
 * passes through untouched.
 */
package com.huawei.skytone.restclient;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 请求体压缩：建议只加到接入层
 *
 */
class GzipInterceptor implements Interceptor {
    private static final String TAG = "GzipInterceptor";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        // The header acts as the switch: a missing header or any other value skips compression.
        if (!StringUtils.equals("gzip", original.getHeaders().get("Content-Encoding"))) {
            return chain.proceed(original);
        }

        RequestBody gzippedRequestBody = new GzipBody(original.getBody());
        // The rebuilt request keeps the original method and replaces only the body with the
        // compressing wrapper.
        Request compressedRequest = original.newBuilder()
            .addHeader("Content-Encoding", "gzip")
            .method(original.getMethod())
            .requestBody(gzippedRequestBody)
            .build();
        return chain.proceed(compressedRequest);
    }


    /**
     * Wraps another body, reports its content type unchanged and compresses its bytes when they
     * are asked for.
     */
    static class GzipBody extends RequestBody {
        final RequestBody body;

        private GzipBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public byte[] body() {
            return RestClientUtil.gzip(body.body());
        }

        @Override
        public String contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            // Closing the gzip stream writes the gzip trailer, and it also closes the underlying
            // output stream.
            GZIPOutputStream gzipOut = new GZIPOutputStream(out);
            body.writeTo(gzipOut);
            gzipOut.close();
        }
    }
}
