/*
 * Writes HTTP request and response details to an HttpLogger according to a Level. At NONE,
 * requests pass straight through. At BASIC, one line is logged for the request and one for the
 * response; HEADERS adds header lines, and BODY adds the request body text and a body line for the
 * response. intercept reads the level once, logs the request through logRequest, times
 * chain.proceed and hands the response to logResponse. At HEADERS or BODY, logResponse buffers the
 * response body and returns a rebuilt response over those bytes so the caller can still read it.
 */
package com.huawei.skytone.base.http.restclient;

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

    private static final String TAG = "HttpLoggingInterceptor";
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_LENGTH = "Content-Length";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String ENCODE_IDENTITY = "identity";
    private static final String ENCODE_GZIP = "gzip";

    public enum Level {
        /**
         * No logs.
         */
        NONE,

        /**
         * Logs request and response lines.
         */
        BASIC,

        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    /**
     * A {@link HttpLogger} defines an interface for logging HTTP request and response details. A simple implementation
     * of this interface could be created to, for example, replace any calls to
     * {@link System#out} and {@link System#err} with calls to the equivalent method in
     * {@link android.util.Log}.
     */
    public interface HttpLogger {
        /**
         * 打印日志
         *
         * @param message content msg
         */
        void log(String message);

        /**
         * Default sink: writes under this class's tag and drops messages when debug logging is
         * unsupported, so a non-NONE level still costs formatting but prints nothing.
         */
        HttpLogger DEFAULT = new HttpLogger() {
            @Override
            public void log(String message) {
                if (Logger.isSupportDebug()) {
                    Logger.d(TAG, message);
                }
            }
        };
    }

    private final HttpLogger logger;

    public HttpLoggingInterceptor() {
        this(HttpLogger.DEFAULT);
    }

    public HttpLoggingInterceptor(HttpLogger logger) {
        this.logger = logger;
    }

    /**
     * Volatile so a setLevel call from another thread is seen by the next intercept; it defaults
     * to NONE, so nothing is logged until a level is set.
     */
    private volatile Level level = Level.NONE;

    /**
     * 设置Level等级，按照Level等级打印level
     *
     * @param level 等级
     * @return Interceptor
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    /**
     * 返回当前日志打印的等级
     *
     * @return 等级
     */
    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local so that a concurrent setLevel cannot change decisions halfway
        // through one call.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // BODY implies HEADERS, so logHeaders is true for both of those levels and false only for
        // BASIC.
        boolean logHeaders = logBody || level == Level.HEADERS;
        logRequest(chain, request, logBody, logHeaders);

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // A transport failure is logged and rethrown unchanged; no response line is logged for
            // it.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }

        return logResponse(logBody, logHeaders, request, response,
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs));
    }

    private Response logResponse(boolean logBody, boolean logHeaders, Request request, Response response,
            long tookMs) throws IOException {
        ResponseBody responseBody = response.getBody();
        // A content length of -1 means unknown: 512 gives "512-byte" and -1 gives
        // "unknown-length"; the size appears only on the BASIC response line.
        long contentLength = responseBody.getContentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";

        logger.log(buildResponseLine(request, response, logHeaders, tookMs, bodySize));

        if (logHeaders) {
            Headers headers = response.getHeaders();
            // Reading the bytes consumes the body stream, which is why this branch returns a
            // rebuilt response instead of the original.
            byte[] bytes = responseBody.bytes();

            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // Bodies whose encoding is something other than identity or gzip are not printed; gzip
            // counts as readable here.
            if (isEncoded(response.getHeaders())) {
                logger.log("<-- END HTTP (encoded body omitted)");
            } else if (!logBody) {
                logger.log("<-- END HTTP");
            } else {
                String input = RestClientUtil.readBody(response);
                logger.log("<-- END HTTP (" + input + "-byte body)");
            }

            // Only the HEADERS and BODY path replaces the response; BASIC returns the original
            // untouched because its body was never read.
            return rebuildResponse(response, bytes);
        }
        return response;
    }

    private String buildResponseLine(Request request, Response response, boolean logHeaders, long tookMs,
            String bodySize) {
        // Example: code 200, message "OK", URL "query", 35 ms at BASIC with bodySize "512-byte"
        // gives "<-- 200 OK query (35ms, 512-byte body)"; an empty message drops both the space
        // and the text.
        return "<-- " + response.getCode() + (response.getMessage().isEmpty() ? "" : ' ' + response.getMessage())
                + ' ' + describeUrl(request) + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')';
    }

    private void logRequest(Chain chain, Request request, boolean logBody, boolean logHeaders) throws IOException {
        RequestBody requestBody = request.getBody();
        // A null body suppresses the body size on the request line, the body's Content-Type and
        // Content-Length lines, and the body text.
        boolean hasRequestBody = requestBody != null;

        logger.log(buildRequestLine(chain, logHeaders, hasRequestBody, requestBody));

        if (logHeaders) {
            logHeaders(request, requestBody, hasRequestBody);

            // The END line has three forms: plain when not at BODY or without a body, a note when
            // the body uses an encoding other than identity or gzip, or the body itself followed
            // by its byte count.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.getMethod());
            } else if (isEncoded(request.getHeaders())) {
                logger.log("--> END " + request.getMethod() + " (encoded body omitted)");
            } else {
                logger.log("");
                // A gzip body is unzipped before printing so the log shows readable text; the byte
                // count logged afterwards is still requestBody.contentLength().
                if (ENCODE_GZIP.equalsIgnoreCase(request.getHeaders().get(CONTENT_ENCODING))) {
                    logger.log(StringUtils.byte2Str(RestClientUtil.gunzip(requestBody.body())));
                } else {
                    logger.log(StringUtils.byte2Str(requestBody.body()));
                }

                logger.log("--> END " + request.getMethod() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }
    }

    private void logHeaders(Request request, RequestBody requestBody, boolean hasRequestBody) throws IOException {
        if (hasRequestBody) {
            // The body's own content type and length are printed before the request headers; a
            // length of -1 means unknown and is skipped.
            if (requestBody.contentType() != null) {
                logger.log(CONTENT_TYPE + ": " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log(CONTENT_LENGTH + ": " + requestBody.contentLength());
            }
        }

        Headers headers = request.getHeaders();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!CONTENT_TYPE.equalsIgnoreCase(name) && !CONTENT_LENGTH.equalsIgnoreCase(name)) {
                logger.log(name + ": " + headers.value(i));
            }
        }
    }

    private String buildRequestLine(Chain chain, boolean logHeaders, boolean hasRequestBody, RequestBody requestBody)
            throws IOException {
        String requestStartMessage;

        Request request = chain.request();
        String url = describeUrl(request);
        String requestVersion = "";

        // The version and last format slots are filled with empty strings, so a POST to "query"
        // gives "--> POST query  " with two trailing spaces; at BASIC with a body, " (120-byte
        // body)" is appended.
        requestStartMessage = "--> " + String.format(Locale.ENGLISH, "%s %s %s %s", request.getMethod(), url,
                requestVersion, "");
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }

        return requestStartMessage;
    }

    private String describeUrl(Request request) {
        String url = request.getUrl().getUrl();
        // Outside debug builds, only what RestClientUtil.lastPathSegment returns is shown, or
        // "unknown" when that is empty, keeping the rest of the URL out of the log.
        if (!Logger.isSupportDebug()) {
            String lastPathSegment = RestClientUtil.lastPathSegment(request.getUrl());
            url = TextUtils.isEmpty(lastPathSegment) ? "unknown" : lastPathSegment;
        }
        return url;
    }

    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get(CONTENT_ENCODING);
        // Null, "identity" and "gzip" (in any case) count as not encoded; any other value, for
        // example "br", counts as encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase(ENCODE_IDENTITY)
                && !contentEncoding.equalsIgnoreCase(ENCODE_GZIP);
    }

    private static Response rebuildResponse(Response response, byte[] bytes) {
        ResponseBody allocate = response.getBody();
        // The new body reads from the buffered bytes and keeps the original content length and
        // content type with a UTF-8 charset; code, headers and message are copied onto the new
        // response.
        ResponseBody responseBody = new ResponseBody.Builder()
                .contentLength((int) allocate.getContentLength())
                .contentType(allocate.getContentType())
                .inputStream(new ByteArrayInputStream(bytes))
                .charSet(UTF8_CHARSET)
                .build();

        return new Response.Builder()
                .body(responseBody)
                .code(response.getCode())
                .headers(response.getHeaders())
                .message(response.getMessage())
                .build();
    }
}
