/*
 * Fetches a URL on a shared background thread pool and hands back the status code, elapsed time
 * and body through a Promise. request wraps the URL in OnRequestCallBack and submits it to
 * EXECUTOR. The callback runs doRequest, which opens the connection and reads the body with
 * parseHttpRspData only when the status is 200. Connection failures are folded into negative
 * status codes instead of being thrown.
 */
package com.huawei.skytone.base.utils.connection.general;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GeneralUrlConnection {
    /**
     * Caps the response length in characters, not a preallocated buffer: 20 * 1024 * 1024 =
     * 20,971,520.
     */
    private static final int BUFFER_SIZE = (20 * 1024) * 1024;
    private static final int REQUEST_TIMEOUT = 20000;
    private static final int SO_TIMEOUT = 20000;
    private static final String TAG = "GeneralUrlConnection";
    /**
     * Shared by every request, so concurrent calls run on this one pool.
     */
    private static final ThreadExecutor EXECUTOR =
            new ThreadExecutor(3, 5, "general_http_url_connection");

    /**
     * The class has no fields, so any two instances compare equal and hashCode returns a constant
     * 1 to match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GeneralUrlConnection;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GeneralUrlConnection)) {
            return false;
        }
        GeneralUrlConnection other = (GeneralUrlConnection) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality
        // in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 1;
    }

    public String toString() {
        return "GeneralUrlConnection()";
    }

    private GeneralUrlConnection() {
    }

    /**
     * Returns at once; the Promise later yields the response, or null if execute caught an
     * exception.
     */
    public static Promise<GeneralHTTPResponse> request(String url) {
        return Promise.supplyAsync(new OnRequestCallBack(url), EXECUTOR);
    }

    private static GeneralHTTPResponse doRequest(String url) {
        int statusCode;
        long delay;
        String resData = null;
        LogX.i(TAG, "request start");
        long start = System.currentTimeMillis();
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            // The cast needs an http or https URL; another scheme throws ClassCastException, which
            // execute catches, so the Promise yields null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only HTTPS connections get the custom socket factory, disabled redirects and the
            // Content-type header; plain HTTP keeps the default redirect behaviour.
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(
                        SecureSSLSocketFactory.getInstance(ContextUtils.getApplicationContext()));
                conn.setInstanceFollowRedirects(false);
                conn.setRequestProperty("Content-type", "application/json");
            }
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.connect();
            statusCode = conn.getResponseCode();
            LogX.i(TAG, "rsp code " + statusCode);
            // Any other code, including other 2xx codes, is still reported but leaves the body
            // null.
            if (statusCode == 200) {
                inputStream = conn.getInputStream();
                resData = parseHttpRspData(inputStream);
            }
        } catch (MalformedURLException | CertificateException | NoSuchAlgorithmException | KeyStoreException
                | KeyManagementException | IllegalAccessException e) {
            LogX.e(TAG, "connect exception " + e.getClass().getName());
            LogX.d(TAG, "connect exception msg: " + e.getMessage());
            // -1 marks URL or TLS setup failures and -2 marks I/O failures such as timeouts, so
            // callers can tell them apart from real HTTP codes.
            statusCode = -1;
        } catch (IOException e) {
            LogX.e(TAG, "connect IOException");
            LogX.d(TAG, "connect IOException: " + e.getMessage());
            statusCode = -2;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                IOUtil.closeSecure(inputStream);
            }
            // Computed in finally, so the delay covers connect and body read on every path,
            // including failures.
            delay = System.currentTimeMillis() - start;
            LogX.i(TAG, "request end. delay: " + delay);
        }
        return new GeneralHTTPResponse(statusCode, delay, resData);
    }

    private static String parseHttpRspData(InputStream inputStream) {
        String respContent = null;
        LogX.d(TAG, "In parseHttpRspData");
        if (inputStream == null) {
            LogX.e(TAG, "response content is null");
            return null;
        }
        BufferedReader bin = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(inputStream, "utf-8");
            bin = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            char[] tmp = new char[1024];
            // Reads 1024-character chunks until read returns -1; a return of 0 also ends the loop.
            while (true) {
                int len = bin.read(tmp);
                if (len <= 0) {
                    break;
                }
                result.append(new String(tmp, 0, len));
                // Give up on responses larger than BUFFER_SIZE characters
                if (result.length() > BUFFER_SIZE) {
                    LogX.e(TAG, "very big response");
                    // The finally block still closes the streams. For example, 20,480 full chunks
                    // reach exactly 20,971,520 characters, which passes; the next chunk exceeds
                    // the cap and returns null.
                    return null;
                }
            }
            respContent = result.toString();
        } catch (IllegalStateException e) {
            LogX.e(TAG, "IllegalStateException: " + e.getMessage());
        } catch (IOException e2) {
            LogX.e(TAG, "IOException: " + e2.getMessage());
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and stream, so the later
            // closes are redundant and their errors are only logged.
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e22) {
                    LogX.w(TAG, "bin: " + e22.getMessage());
                }
            }
            // No null check is needed here because the method already returned on a null stream.
            try {
                inputStream.close();
            } catch (IOException e222) {
                LogX.w(TAG, "inputStream: " + e222.getMessage());
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e2222) {
                    LogX.w(TAG, "inputReader: " + e2222.getMessage());
                }
            }
        }
        return respContent;
    }

    /**
     * Raw Callable whose call simply delegates to execute.
     */
    static class OnRequestCallBack implements Callable {
        final String requestUrl;

        @Override
        public Object call() throws Exception {
            return execute();
        }

        OnRequestCallBack(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        /**
         * Catches any exception, including runtime ones from doRequest, and returns null, so the
         * Promise completes with null instead of failing.
         */
        public GeneralHTTPResponse execute() throws Exception {
            try {
                LogX.i(GeneralUrlConnection.TAG, "do onServiceTokenInvalid task");
                return GeneralUrlConnection.doRequest(this.requestUrl);
            } catch (Exception e) {
                LogX.e(GeneralUrlConnection.TAG, "onServiceTokenInvalid error:" + e.getMessage());
                return null;
            }
        }
    }
}
