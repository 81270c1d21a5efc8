// Stand-in for the HMS network kit (restclient.hwhttp.HttpClient): makes HTTP(S) requests for real with
// java.net.HttpURLConnection, through its interceptors, with the given timeouts, SSL socket factory and host name
// verifier; failed connections are retried retryTimeOnConnectionFailure times.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    private final List<Interceptor> interceptors;

    private final ClientConfiguration configuration;

    private final SSLSocketFactory sslSocketFactory;

    private final HostnameVerifier hostnameVerifier;

    HttpClient(Builder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.configuration = builder.configuration.build();
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
    }

    public Submit newSubmit(Request request) {
        return new Submit(this, request, configuration);
    }

    public Submit newSubmit(Request request, ClientConfiguration callConfiguration) {
        return new Submit(this, request, callConfiguration == null ? configuration : callConfiguration);
    }

    Response execute(Request request, ClientConfiguration callConfiguration) throws IOException {
        return proceed(0, request, callConfiguration);
    }

    private Response proceed(int index, Request request, ClientConfiguration callConfiguration) throws IOException {
        if (index >= interceptors.size()) {
            return send(request, callConfiguration);
        }
        Interceptor interceptor = interceptors.get(index);
        return interceptor.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request next) throws IOException {
                return HttpClient.this.proceed(index + 1, next, callConfiguration);
            }
        });
    }

    private Response send(Request request, ClientConfiguration callConfiguration) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, callConfiguration.getRetryTimeOnConnectionFailure()); attempt++) {
            try {
                return sendOnce(request, callConfiguration);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private Response sendOnce(Request request, ClientConfiguration callConfiguration) throws IOException {
        URL url = new URL(request.getUrl().getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        connection.setConnectTimeout(callConfiguration.getConnectTimeout());
        connection.setReadTimeout(callConfiguration.getReadTimeout());
        connection.setRequestMethod(request.getMethod());
        Headers headers = request.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            connection.setRequestProperty(headers.name(i), headers.value(i));
        }
        RequestBody body = request.getBody();
        if (body != null) {
            if (body.contentType() != null && headers.get("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", body.contentType());
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
        }
        int code = connection.getResponseCode();
        request.getRequestFinishedInfo().getMetrics().setProtocol(url.getProtocol());
        request.getRequestFinishedInfo().getMetrics().setSuccessIp(InetAddress.getByName(url.getHost())
                .getHostAddress());
        Headers responseHeaders = new Headers();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(entry.getKey(), value);
                }
            }
        }
        InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ResponseBody responseBody = new ResponseBody.Builder()
                .contentLength(connection.getContentLengthLong())
                .contentType(connection.getContentType())
                .inputStream(stream == null ? new ByteArrayInputStream(new byte[0]) : stream)
                .build();
        return new Response.Builder().code(code).message(connection.getResponseMessage()).headers(responseHeaders)
                .body(responseBody).build();
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        private final ClientConfiguration.Builder configuration = new ClientConfiguration.Builder();

        private SSLSocketFactory sslSocketFactory;

        private HostnameVerifier hostnameVerifier;

        public Builder connectTimeout(int connectTimeout) {
            configuration.connectTimeout(connectTimeout);
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            configuration.readTimeout(readTimeout);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int retryTime) {
            configuration.retryTimeOnConnectionFailure(retryTime);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
