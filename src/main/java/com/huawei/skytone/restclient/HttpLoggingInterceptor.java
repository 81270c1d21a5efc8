/*
 * Interceptor that logs HTTP traffic at four levels, sending each line to an `HttpLogger`.
 * `intercept` reads the level once and passes straight through for NONE. Otherwise it logs the
 * request, times the call to `proceed`, and then logs the response. At HEADERS or BODY the
 * response body is read fully into memory, so a new Response rebuilt from those bytes is returned
 * for callers to read. URLs are shortened to their last segment unless debug logging is supported.
 */
package com.huawei.skytone.restclient;

import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * BASIC logs only the request and response lines. HEADERS adds headers, and BODY also prints
     * the request body and the response byte count.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface HttpLogger {
        /**
         * Uses the same tag either way, choosing debug level when debug logging is supported and
         * info otherwise.
         */
        HttpLogger DEFAULT = new HttpLogger() {
            @Override
            public void log(String message) {
                if (Logger.isSupportDebug()) {
                    Logger.d("HttpLoggingInterceptor", message);
                } else {
                    Logger.i("HttpLoggingInterceptor", message);
                }
            }
        };

        void log(String message);
    }

    private final HttpLogger logger;

    /**
     * Volatile so a `setLevel` call from another thread becomes visible. `intercept` copies it
     * into a local so one request uses one level throughout.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor() {
    	this(HttpLogger.DEFAULT);
    }

    public HttpLoggingInterceptor(HttpLogger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
        	throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies headers are logged too.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        logRequest(chain, request, logBody, logHeaders);

        // Timing starts after request logging, so `tookMs` covers only `proceed` and not the
        // logging.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and rethrown unchanged, so callers still see the exception.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        return logResponse(logBody, logHeaders, request, response, tookMs);
    }

    private Response logResponse(boolean logBody, boolean logHeaders, Request request, Response response, long tookMs)
            throws IOException {
        ResponseBody responseBody = response.getBody();
        Response responseCopy = null;
        long contentLength = responseBody.getContentLength();
        // A content length of -1 means unknown; e.g. 512 gives "512-byte".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logger.log(buildResponseLine(request, response, logHeaders, tookMs, bodySize));

        if (logHeaders) {
            Headers headers = response.getHeaders();
            // Reading the bytes consumes the body stream, which is why a rebuilt response is
            // returned below.
            byte[] bytes = responseBody.bytes();
            int headersSize = headers.size();
            for (int i = 0; i < headersSize; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // A body counts as encoded only when Content-Encoding is present and is neither
            // identity nor gzip, e.g. "br" logs "encoded body omitted".
            if (!isBodyEncoded(response.getHeaders())) {
                if (!logBody) {
                    logger.log("<-- END HTTP");
                } else {
                    logger.log("<-- END HTTP (" + bytes.length + "-byte body)");
                }
            } else {
                logger.log("<-- END HTTP (encoded body omitted)");
            }
            // the body stream was consumed above, so hand on a copy built from the read bytes
            responseCopy = rebuildResponse(response, bytes);
        }
        // At BASIC level the body was never read, so the original response is returned untouched.
        return responseCopy == null ? response : responseCopy;
    }

    private String buildResponseLine(Request request, Response response, boolean logHeaders, long tookMs,
            String bodySize) {
        // E.g. code 200, message OK, URL segment users and 35 ms at BASIC give "<-- 200 OK users
        // (35ms, 512-byte body)". An empty message drops its space, and the size part appears only
        // when headers are not logged.
        return "<-- " + response.getCode() + (response.getMessage().isEmpty() ? "" : ' ' + response.getMessage())
                + ' ' + getLoggableUrl(request) + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')';
    }

    private void logRequest(Chain chain, Request request, boolean logBody, boolean logHeaders) throws IOException {
        RequestBody requestBody = request.getBody();
        boolean hasRequestBody = requestBody != null;

        logger.log(buildRequestLine(chain, logHeaders, hasRequestBody, requestBody));

        if (logHeaders) {
            logRequestHeaders(request, requestBody, hasRequestBody);

            // Without BODY level or without a body, only the END marker is logged.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.getMethod());
            } else if (isBodyEncoded(request.getHeaders())) {
                logger.log("--> END " + request.getMethod() + " (encoded body omitted)");
            } else {
                logger.log("");
                // A gzip request body is unzipped before it is turned into text; other encodings
                // were already excluded above.
                if ("gzip".equalsIgnoreCase(request.getHeaders().get("Content-Encoding"))) {
                    logger.log(StringUtils.byte2Str(RestClientUtil.gunzip(requestBody.body())));
                } else {
                    logger.log(StringUtils.byte2Str(requestBody.body()));
                }
                logger.log("--> END " + request.getMethod() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }
    }

    private void logRequestHeaders(Request request, RequestBody requestBody, boolean hasRequestBody)
            throws IOException {
        // The body's own type and length are logged here, and the loop below skips those header
        // names case-insensitively so each appears once.
        if (hasRequestBody) {
            // Log the body's content type and length explicitly.
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log("Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.getHeaders();
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged
            // above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                logger.log(name + ": " + headers.value(i));
            }
        }
    }

    private String buildRequestLine(Chain chain, boolean logHeaders, boolean hasRequestBody, RequestBody requestBody)
            throws IOException {
        Request request = chain.request();
        String requestUrl = getLoggableUrl(request);
        String requestStr;
        String requestLine = String.format(Locale.ENGLISH, "--> %s %s %s %s", request.getMethod(), requestUrl, "", "");

        // The byte count goes on the request line only when headers, and so the END line with its
        // size, are not logged.
        if (!logHeaders && hasRequestBody) {
            requestStr = requestLine + " (" + requestBody.contentLength() + "-byte body)";
        } else {
            requestStr = requestLine;
        }
        return requestStr;
    }

    private String getLoggableUrl(Request request) {
        String requestUrl = request.getUrl().getUrl();
        // Without debug support only the last URL segment is logged, and "unknown" is used when
        // that is empty.
        if (!Logger.isSupportDebug()) {
            requestUrl = RestClientUtil.lastUrlSegment(request.getUrl());
            if (TextUtils.isEmpty(requestUrl)) {
                requestUrl = "unknown";
            }
        }
        return requestUrl;
    }

    private boolean isBodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && (!contentEncoding.equalsIgnoreCase("identity"))
        		&& (!contentEncoding.equalsIgnoreCase("gzip"));
    }

    private static Response rebuildResponse(Response response, byte[] bytes) {
        ResponseBody responseBody = response.getBody();
        // Only body, code, headers and message are carried over. The length is narrowed to int,
        // and the body reads from the buffered bytes as UTF-8.
        ResponseBody newResponseBody = new ResponseBody.Builder()
                .contentLength((int) responseBody.getContentLength()).contentType(responseBody.getContentType())
                .inputStream(new ByteArrayInputStream(bytes)).charSet(UTF_8).build();
        return new Response.Builder().body(newResponseBody).code(response.getCode()).headers(response.getHeaders())
                .message(response.getMessage()).build();
    }

}
