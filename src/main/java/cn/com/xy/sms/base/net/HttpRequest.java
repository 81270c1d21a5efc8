/*
 * Sends GET and POST requests over HttpURLConnection and wraps each result in an HttpResponse,
 * which reads the reply itself. Headers from the constructor map or from header() are applied to
 * every request, after a default JSON Content-Type. For POST, the JSON body is UTF-8 encoded, then
 * compressed and encrypted according to the nz and crypt values in those same headers. Failures do
 * not throw: they become an HttpResponse carrying ERROR_NETWORK or ERROR_BAD_REQUEST_DATA and the
 * exception message.
 */
package cn.com.xy.sms.base.net;

import android.text.TextUtils;

import cn.com.xy.sms.base.util.CommonUtils;
import cn.com.xy.sms.sdk.net.HttpsHelper;
import cn.com.xy.sms.sdk.net.NewXyHttpRunnable;
import cn.com.xy.sms.sdk.net.util.AesUtil;
import cn.com.xy.sms.sdk.net.util.RsaUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Bad request data.
     */
    public static final int ERROR_BAD_REQUEST_DATA = -2;
    /**
     * Bad network connection.
     */
    public static final int ERROR_NETWORK = -1;

    /**
     * Request header whose value decides whether post compresses the body; HttpResponse reads the
     * same header name from the reply.
     */
    public static final String HEADER_COMPRESS = "nz";

    /**
     * Request header that selects post's body encryption; HttpResponse also reads it from the
     * reply.
     */
    public static final String HEADER_ENCRYPT = "crypt";

    private Map<String, String> headers = new HashMap<String, String>();

    private int timeout;

    public HttpRequest(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Keeps the passed map itself, so later header() calls write into it. A null map makes
     * setHeaders throw inside get or post, and that is reported as ERROR_BAD_REQUEST_DATA.
     */
    public HttpRequest(int timeout, Map<String, String> headers) {
        this.timeout = timeout;
        this.headers = headers;
    }

    /**
     * The same timeout, in milliseconds, is used for both connecting and reading; URLs starting
     * with https, in any case, are opened through HttpsHelper.
     */
    private HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection;
        if (url.toLowerCase(Locale.ENGLISH).startsWith("https")) {
            connection = HttpsHelper.openHttpsConnection(url);
        } else {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setInstanceFollowRedirects(true);
        connection.setDoInput(true);
        return connection;
    }

    private void setHeaders(HttpURLConnection connection) {
        // Set before the custom headers, so a Content-Type entry in the map replaces it.
        connection.setRequestProperty("Content-Type", "application/json");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public HttpResponse get(String url) {
        HttpResponse response;
        if (TextUtils.isEmpty(url)) {
            response = new HttpResponse(ERROR_BAD_REQUEST_DATA, "url is empty");
        } else {
            try {
                HttpURLConnection connection = createConnection(url);
                setHeaders(connection);
                connection.setRequestMethod("GET");
                // The HttpResponse constructor performs the request and reads the whole reply.
                response = new HttpResponse(connection);
            } catch (IOException e) {
                response = new HttpResponse(ERROR_NETWORK, e.getMessage());
            } catch (Throwable e) {
                response = new HttpResponse(ERROR_BAD_REQUEST_DATA, e.getMessage());
            }
        }
        return response;
    }

    public HttpRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpResponse post(String url, JSONObject data) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        HttpResponse response;
        if (TextUtils.isEmpty(url)) {
            response = new HttpResponse(ERROR_BAD_REQUEST_DATA, "url is empty");
        } else if (data == null) {
            response = new HttpResponse(ERROR_BAD_REQUEST_DATA, "form is null");
        } else {
            try {
                connection = createConnection(url);
                setHeaders(connection);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Both values are read back from the connection, so they must be supplied through
                // the header map. If either is missing, trim throws and the request ends as
                // ERROR_BAD_REQUEST_DATA without being sent.
                String cuCompressHeader = connection.getRequestProperty(HEADER_COMPRESS);
                String cuEncryptHeader = connection.getRequestProperty(HEADER_ENCRYPT);
                byte[] bytes = data.toString().getBytes(Charset.forName("UTF-8"));
                // Any value other than 0 compresses. Compression runs before encryption, mirroring
                // HttpResponse, which decrypts before decompressing.
                if (!"0".equals(cuCompressHeader.trim())) {
                    bytes = CommonUtils.compress(bytes);
                }
                // 6 selects RSA with the private key from NewXyHttpRunnable, and 3 selects AES
                // with RequestManager's key and IV; any other value sends the bytes unencrypted.
                if ("6".equals(cuEncryptHeader.trim())) {
                    bytes = RsaUtil.encrypt(bytes, NewXyHttpRunnable.getRsaPrvKey());
                } else if ("3".equals(cuEncryptHeader.trim())) {
                    bytes = AesUtil.encrypt(bytes, RequestManager.getInstance().getAESKey(),
                            RequestManager.getInstance().getIV());
                }
                out = connection.getOutputStream();
                out.write(bytes);
                // The reply is read completely inside this constructor, so the disconnect in
                // finally only runs after the response is done.
                response = new HttpResponse(connection);
            } catch (IOException e) {
                // IOException covers connection and write failures; anything else, including
                // encryption errors, is reported as bad request data.
                response = new HttpResponse(ERROR_NETWORK, e.getMessage());
            } catch (Throwable e) {
                response = new HttpResponse(ERROR_BAD_REQUEST_DATA, e.getMessage());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return response;
    }
}
