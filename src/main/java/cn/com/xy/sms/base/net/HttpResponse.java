/*
 * Wraps an HTTP reply as a JSON object, either parsed from the server body or built locally from
 * an error code and message under the status and desc keys. The connection constructor runs the
 * request and copies the headers. It then decrypts and decompresses the body according to the
 * crypt and nz reply headers before parsing it. Two codes coexist: getResponseCode is the HTTP
 * status, while getCode and isSuccess read the status field inside the JSON.
 */
package cn.com.xy.sms.base.net;

import android.util.Log;

import cn.com.xy.sms.base.util.CommonUtils;
import cn.com.xy.sms.sdk.net.NewXyHttpRunnable;
import cn.com.xy.sms.sdk.net.util.AesUtil;
import cn.com.xy.sms.sdk.net.util.RsaUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    public final static String RESPONSE_KEY_CODE = "status";

    public final static String RESPONSE_KEY_MESSAGE = "desc";

    /**
     * Holds the HTTP status or a local error code; it stays 0 if getResponseCode throws.
     */
    private int code = 0;

    private Map<String, String> headers = new HashMap<String, String>();

    private JSONObject response;

    public HttpResponse(HttpURLConnection connection) {
        InputStream stream = null;
        try {
            code = connection.getResponseCode();
            handleHeaders(connection);
            // getHeaderFieldInt returns 0 when the header is absent or not a number, which leaves
            // the body bytes untouched.
            int cuEncrypt = connection.getHeaderFieldInt(HttpRequest.HEADER_ENCRYPT, 0);
            int cuCompress = connection.getHeaderFieldInt(HttpRequest.HEADER_COMPRESS, 0);
            stream = connection.getInputStream();
            byte[] bytes = CommonUtils.toByteArray(stream);
            if (cuEncrypt == 5) {
                bytes = RsaUtil.decrypt(bytes, NewXyHttpRunnable.getRsaPrvKey());
            } else if (cuEncrypt == 3) {
                bytes = AesUtil.decrypt(bytes,
                        RequestManager.getInstance().getAESKey(),
                        RequestManager.getInstance().getIV());
            }
            if (cuCompress == 1) {
                bytes = CommonUtils.unCompress(bytes);
            }
            // Decoded with the platform default charset, whereas HttpRequest encodes request
            // bodies as UTF-8.
            response = new JSONObject(new String(bytes, Charset.defaultCharset()));
        } catch (IOException e) {
            // Codes above 500 keep their HTTP value; other failures, including exactly 500, become
            // ERROR_NETWORK. For example, a 503 whose body stream throws stays 503, while a
            // connection that fails before any status, with code still 0, becomes -1.
            init(code > 500 ? code : HttpRequest.ERROR_NETWORK, Log.getStackTraceString(e));
        } catch (Exception e) {
            init(code > 500 ? code : HttpRequest.ERROR_BAD_REQUEST_DATA,
                    Log.getStackTraceString(e));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public HttpResponse(int code, String message) {
        init(code, message);
    }

    private void handleHeaders(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            headers.put(header.getKey(), connection.getHeaderField(header.getKey()));
        }
    }

    /**
     * Replaces any earlier response with a fresh object holding only status and desc, so getCode
     * then returns this local code.
     */
    private void init(int code, String message) {
        try {
            this.code = code;
            response = new JSONObject();
            response.put(RESPONSE_KEY_CODE, code);
            response.put(RESPONSE_KEY_MESSAGE, message);
        } catch (JSONException ignored) {
        }
    }

    public JSONObject getBody() {
        return response.optJSONObject("body");
    }

    public JSONArray getBodyArray() {
        return response.optJSONArray("body");
    }

    public int getCode() {
        return response.optInt(RESPONSE_KEY_CODE);
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public String getMessage() {
        return response.optString(RESPONSE_KEY_MESSAGE);
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getResponseCode() {
        return code;
    }

    public boolean isSuccess() {
        // Success needs HTTP 200 and a JSON status from 1 to 999; a 200 reply whose status is 0 or
        // missing counts as a failure.
        int respCode = response.optInt(RESPONSE_KEY_CODE);
        return code == 200 && respCode > 0 && respCode < 1000;
    }
}
