/*
 * Interceptor that gzip-compresses the request body when the request already carries a
 * Content-Encoding header equal to "gzip"; other requests pass through unchanged. Compression
 * happens lazily in GzipBody, which wraps the original body.
 */
package com.huawei.skytone.base.http.restclient;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

class GzipInterceptor implements Interceptor {
    /**
     * 日志对象
     */
    private static final String TAG = "GzipInterceptor";

    /**
     * Wraps a body so that both its byte form and its streamed form come out compressed, while the
     * content type stays that of the original.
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
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
            body.writeTo(gzipOutputStream);
            // Closing finishes the deflater and writes the gzip trailer, without which the
            // compressed stream would be incomplete; GZIPOutputStream.close also closes out.
            gzipOutputStream.close();
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (StringUtils.equals("gzip", request.getHeaders().get("Content-Encoding"))) {
            RequestBody body = new GzipBody(request.getBody());
            // The request is rebuilt because the body is replaced through the builder; the
            // original method is carried over explicitly.
            Request gzipRequest = request
                .newBuilder()
                .addHeader("Content-Encoding", "gzip")
                .method(request.getMethod())
                .requestBody(body)
                .build();
            return chain.proceed(gzipRequest);
        } else {
            return chain.proceed(request);
        }
    }
}
