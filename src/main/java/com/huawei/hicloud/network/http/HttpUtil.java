/*
 * Wraps the app's HTTP work: POST and GET calls and file downloads are passed to NetworkKitFacade,
 * while multipart file upload runs directly over HttpURLConnection with a trust manager built from
 * a certificate. Most entry points first turn a null context or URL, or an offline network, into a
 * local result code. They then tag the thread's traffic for TrafficStats, make the call, and clear
 * the tag in a finally block. Failures come back as HttpResult objects or pairs carrying the local
 * codes defined here instead of being thrown. A static, thread-safe list of response-header hooks
 * is shared by all callers, and uploadFile runs those hooks on each upload response before reading
 * its body.
 */
package com.huawei.hicloud.network.http;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.hicloud.network.networkkit.NetworkKitFacade;
import com.huawei.hicloud.network.ssl.HbsTrustManagerFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

/**
 * Static-only utility: the private constructor blocks instantiation, and the only mutable state is
 * the static hook list.
 */
public final class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Upper bound, in characters, on a body read by readData; once the accumulated text passes it,
     * readData returns null instead of a partial string.
     */
    private static final int BUFFER_SIZE = 33554432;
    /**
     * Default connect and read timeout in milliseconds, used by the shorter post and get overloads
     * and by uploadFile for both connect and read.
     */
    public static final int TIMEOUT = 20000;
    /**
     * Local result codes are returned as the first element of HttpResult or Pair results and are
     * separate from the server HTTP statuses below; for example 0 means success here, while a
     * server success is 200.
     */
    public static final int HTTP_CODE_OK = 0;
    public static final int HTTP_CODE_NO_CONNECTION = 1;
    public static final int HTTP_CODE_BAD_URL = 2;
    public static final int HTTP_CODE_BAD_PARAMETER = 3;
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * POST method
     */
    public static final int CLIENT_TYPE_POST = 0;

    /**
     * GET method
     */
    public static final int CLIENT_TYPE_GET = 1;

    private static final String CONTENT_TYPE_JSON = "application/json";

    private static final String HTTP_METHOD_POST = "POST";

    /**
     * Per-thread TrafficStats tags that keep REST, upload and download traffic apart; each is set
     * just before a network call and cleared in a finally block.
     */
    private static final int HTTP_TAG_RESTAPI = 0xF00D;
    private static final int HTTP_TAG_UPLOAD = 0xF00E;
    private static final int HTTP_TAG_DOWNLOAD = 0xF00F;
    /**
     * Aliases of standard HTTP status numbers, so callers can compare server statuses without
     * importing HttpURLConnection.
     */
    public static final int SERVER_HTTP_CODE_OK = HttpURLConnection.HTTP_OK;
    public static final int SERVER_HTTP_MULTIPLE_CHOICE = HttpURLConnection.HTTP_MULT_CHOICE;
    public static final int SERVER_HTTP_CODE_OK_FOR_UPDOWNLOAD = HttpURLConnection.HTTP_PARTIAL;
    public static final int SERVER_HTTP_CODE_NO_CONTENT = HttpURLConnection.HTTP_NO_CONTENT;
    public static final int SERVER_HTTP_CODE_BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST;
    public static final int SERVER_HTTP_CODE_GONE = HttpURLConnection.HTTP_GONE;
    public static final int SERVER_HTTP_CODE_INTERNAL_SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR;
    public static final int SERVER_HTTP_CODE_NOT_MODIFIED = HttpURLConnection.HTTP_NOT_MODIFIED;
    public static final int SERVER_HTTP_CODE_INVALID_REQUEST = 600;
    public static final int SERVER_HTTP_CODE_INTERNET_DISCONNECTED = -106;
    public static final int HTTP_CODE_NO_CONTENT = 6;
    public static final int HTTP_CODE_NOT_MODIFIED = 7;

    public static final int HTTP_CODE_GONE = 8;

    /**
     * fail for other reason
     */
    public static final int HTTP_CODE_FAIL = -1;

    /**
     * fail for server return error
     */
    public static final int HTTP_CODE_FAIL_SERVER = -2;

    /**
     * fail for reading
     */
    public static final int HTTP_CODE_FAILED_TO_READ = 5;

    /**
     * fail for UnknownHostException
     */
    public static final int HTTP_CODE_FAIL_UNKNOWNHOST = 10;

    /**
     * fail for SocketTimeoutException
     */
    public static final int HTTP_CODE_FAIL_TIMEOUT = 11;

    /**
     * fail for IOException
     */
    public static final int HTTP_CODE_FAIL_IOEXCEPTION = 12;

    /**
     * fail for Exception
     */
    public static final int HTTP_CODE_FAIL_EXCEPTION = 13;

    /**
     * 10 MB
     */
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * Shared by all threads; the copy-on-write list lets onResponseHeaderHook iterate without
     * locking while hooks are added or removed, since each iteration walks a snapshot.
     */
    private static CopyOnWriteArrayList<Action1<Map<String, List<String>>>> respHeaderHookList =
            new CopyOnWriteArrayList<>();

    private HttpUtil() {
    }

    /**
     * register the response header hook, The hooks is executed sequentially
     *
     * @Deprecated without module identity is not recommended, use
     * {@link com.huawei.hicloud.network.http.HttpUtil#registerResponseHeaderHook(Action1, String)} instead
     */
    @Deprecated
    public static void registerResponseHeaderHook(Action1<Map<String, List<String>>> hook) {
        // Delegates with a fixed program label; the label is only logged, so hooks registered this
        // way behave like any other.
        registerResponseHeaderHook(hook, "huawei_browser");
    }

    public static void init(Context context, String appId, String secAppSecret) {
        // Passes the app credentials to NetworkKitFacade, which the request, get and download
        // methods in this class delegate to.
        NetworkKitFacade.init(context, appId, secAppSecret);
    }

    /**
     * register the response header hook, The hooks is executed sequentially
     *
     * @param hook    hook
     * @param program program what owner of this hook
     */
    public synchronized static void registerResponseHeaderHook(Action1<Map<String, List<String>>> hook,
            String program) {
        Logger.i(TAG, "registerResponseHeaderHook: module " + program + " " + hook);
        // A null hook is rejected here, so onResponseHeaderHook never calls a null element.
        if (hook == null) {
            Logger.e(TAG, "hook can not be null");
            return;
        }

        // de-duplicate
        if (respHeaderHookList.contains(hook)) {
            // Reached when contains found an equal hook; the duplicate is dropped so each hook
            // runs once per response, and the synchronized modifier makes this check and the add
            // below atomic among registrations.
            Logger.w(TAG, "already exist: " + hook);
            return;
        }
        respHeaderHookList.add(hook);
        Logger.i(TAG, "added hook to respHeaderHookList, now size is: " + respHeaderHookList.size());
    }

    public synchronized static void removeResponseHeaderHook(Action1<Map<String, List<String>>> hook, String program) {
        Logger.i(TAG, "removeResponseHeaderHook: module " + program + " " + hook);

        // Hooks are matched by equals, so the instance that was registered must be passed here;
        // false means it was never registered and is only logged, not treated as an error.
        boolean res = respHeaderHookList.remove(hook);
        Logger.i(TAG, "remove hook from respHeaderHookList: " + res + " , now size is: " + respHeaderHookList.size());
    }

    public synchronized static void clearResponseHeaderHook() {
        Logger.i(TAG, "clearResponseHeaderHook size: " + respHeaderHookList.size());
        // Drops hooks of every program at once, including those added through the deprecated
        // overload.
        respHeaderHookList.clear();
    }

    /**
     * post request
     *
     * @param context   Application context instance
     * @param targetUrl url to request
     * @param data      request body
     * @param type      type of request body,default {@link com.huawei.hicloud.network.http.HttpUtil#CONTENT_TYPE_JSON}
     * @param reqHeader request header,accept null
     * @param timeout   request timeout
     * @return HttpResult http response
     */
    @NonNull
    public static HttpResult post(Context context, String targetUrl, String data, String type,
            Map<String, String> reqHeader, int timeout) {
        // All POST overloads end here; the body is passed through, and the client type constant
        // selects POST.
        return request(context, targetUrl, data, type, reqHeader, timeout, CLIENT_TYPE_POST);
    }

    /**
     * get request
     *
     * @param context   Application context instance
     * @param targetUrl url to request
     * @param type      type of request body,default {@link com.huawei.hicloud.network.http.HttpUtil#CONTENT_TYPE_JSON}
     * @param reqHeader request header,accept null
     * @param timeout   request timeout
     * @return HttpResult http response
     */
    @NonNull
    public static HttpResult get(Context context, String targetUrl, String type, Map<String, String> reqHeader,
            int timeout) {
        // GET shares the request path with POST; data is null because the GET carries no body.
        return request(context, targetUrl, null, type, reqHeader, timeout, CLIENT_TYPE_GET);
    }

    @NonNull
    public static HttpResult request(Context context, String targetUrl, String data, String type,
            Map<String, String> reqHeader, int timeout, int clientType) {
        Logger.d(TAG, "post");
        HttpResult response;
        // Checked before the network test, so a null context never reaches NetworkUtils; the
        // result carries HTTP_CODE_BAD_PARAMETER and no exception.
        if ((context == null) || (targetUrl == null)) {
            Logger.e(TAG, "Http POST: bad parameter");
            response = new HttpResult(HTTP_CODE_BAD_PARAMETER, "Http POST: bad parameter");
            return response;
        }
        // An offline device gets HTTP_CODE_NO_CONNECTION without any connection attempt.
        if (!NetworkUtils.isNetWorkConnected(context)) {
            String msg = "Http POST: network disconnect, stop requesting.";
            Logger.e(TAG, msg);
            response = new HttpResult(HTTP_CODE_NO_CONNECTION,
                    msg, null, null);
            return response;
        }

        // The tag applies to sockets used on this thread, so it must be set before the facade call
        // and cleared afterwards.
        TrafficStats.setThreadStatsTag(HTTP_TAG_RESTAPI);
        try {
            response = NetworkKitFacade.request(context, targetUrl, data, type, reqHeader, timeout, clientType);
        } catch (Exception exception) {
            // Any exception from the facade becomes an HttpResult with HTTP_CODE_FAIL_EXCEPTION
            // and the exception attached, so a failed call is reported through the result rather
            // than thrown.
            String msg = "Exception while requesting: " + exception.getMessage();
            Logger.e(TAG, msg);
            response = new HttpResult(HTTP_CODE_FAIL_EXCEPTION, msg, null, exception);
        } finally {
            // Cleared in finally so that even a thrown exception leaves the thread untagged for
            // later, unrelated traffic.
            TrafficStats.clearThreadStatsTag();
        }
        return response;
    }

    public static HttpResult post(Context context, String targetUrl, String data, Map<String, String> reqHeader) {
        // Uses the JSON content type and TIMEOUT; only the body and header map come from the
        // caller.
        return post(context, targetUrl, data, CONTENT_TYPE_JSON, reqHeader, TIMEOUT);
    }

    /**
     * post with default timeout 20s and default type {@link HttpUtil#CONTENT_TYPE_JSON}
     *
     * @param context   Application context instance
     * @param targetUrl url to request
     * @param data      request body
     * @return HttpResult http response
     */
    public static HttpResult post(Context context, String targetUrl, String data) {
        // Uses JSON, TIMEOUT and a null header map.
        return post(context, targetUrl, data, CONTENT_TYPE_JSON, null, TIMEOUT);
    }

    /**
     * post without request header
     *
     * @param context   Application context instance
     * @param targetUrl url  to request
     * @param data      request body
     * @param type      type of request body
     * @param timeout   request timeout
     * @return HttpResult http response
     */
    public static HttpResult post(Context context, String targetUrl, String data, String type, int timeout) {
        return post(context, targetUrl, data, type, null, timeout);
    }

    /**
     * post with default timeout 20s
     *
     * @param context   Application context instance
     * @param targetUrl url  to request
     * @param data      request body
     * @param type      type of request body,default {@link com.huawei.hicloud.network.http.HttpUtil#CONTENT_TYPE_JSON}
     * @return HttpResult http response
     */
    public static HttpResult post(Context context, String targetUrl, String data, String type,
            Map<String, String> reqHeader) {
        return post(context, targetUrl, data, type, reqHeader, TIMEOUT);
    }

    public static HttpResult postWithHeader(Context context, String targetUrl, String data,
            Map<String, String> reqHeader) {
        // Same defaults and result as post with a header map, under a separate name.
        return post(context, targetUrl, data, CONTENT_TYPE_JSON, reqHeader, TIMEOUT);
    }

    public static HttpResult postWithHeaderTimeout(Context context, String targetUrl, String data,
            Map<String, String> reqHeader, int timeout) {
        return post(context, targetUrl, data, CONTENT_TYPE_JSON, reqHeader, timeout);
    }

    /**
     * get with url
     *
     * @param context   Application context instance
     * @param targetUrl url to request
     * @return HttpResult http response
     */
    public static HttpResult getWithoutCert(Context context, String targetUrl) {
        // Starts with an empty header map and the default timeout; this path goes through
        // NetworkKitFacade.getWithHeader and sets up no trust manager in this class.
        return getWithoutCertTimeout(context, targetUrl, new HashMap<String, String>(), TIMEOUT);
    }

    /**
     * get with url
     *
     * @param context   Application context instance
     * @param targetUrl url to request
     * @param timeout   request timeout
     * @return HttpResult http response
     */
    public static HttpResult getWithoutCertTimeout(Context context, String targetUrl, int timeout) {
        return getWithoutCertTimeout(context, targetUrl, new HashMap<String, String>(), timeout);
    }

    /**
     * get with url
     *
     * @param context   Application context instance
     * @param targetUrl url to get
     * @param reqHeader request header
     * @param timeout   request timeout
     * @return HttpResult http response
     */
    public static HttpResult getWithoutCertTimeout(Context context, String targetUrl, Map<String, String> reqHeader,
            int timeout) {
        HttpResult response;
        // Same guards as request, in the same order; the offline result here is built with the
        // two-argument HttpResult constructor.
        if ((context == null) || (targetUrl == null)) {
            Logger.e(TAG, "Http GET: bad parameter");
            response = new HttpResult(HTTP_CODE_BAD_PARAMETER, "Http GET: bad parameter");
            return response;
        }

        if (!NetworkUtils.isNetWorkConnected(context)) {
            String msg = "HTTP GET: network disconnect, stop requesting.";
            Logger.e(TAG, msg);
            response = new HttpResult(HTTP_CODE_NO_CONNECTION, msg);
            return response;
        }

        // A null header map is replaced with an empty one, so getWithHeader always receives a map.
        if (reqHeader == null) {
            reqHeader = new HashMap<>();
        }
        TrafficStats.setThreadStatsTag(HTTP_TAG_RESTAPI);
        try {
            // Uses the facade's getWithHeader instead of its generic request; any exception maps
            // to HTTP_CODE_FAIL_EXCEPTION, as in request.
            response = NetworkKitFacade.getWithHeader(context, targetUrl, reqHeader, timeout);
        } catch (Exception exception) {
            String msg = "Exception while requesting: " + exception.getMessage();
            Logger.e(TAG, msg);
            response = new HttpResult(HTTP_CODE_FAIL_EXCEPTION, msg, null, exception);
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return response;
    }

    /**
     * Reads the whole stream as UTF-8 text in 1024-char chunks, returning null when the text grows
     * past BUFFER_SIZE or a read fails. The stream is closed in every case, so callers cannot
     * reuse it. A 2500-char body takes reads of 1024, 1024 and 452 chars, then read returns -1 and
     * the loop ends.
     */
    private static String readData(InputStream inputStream) {
        StringBuilder response = new StringBuilder();
        char[] buffer = new char[1024];
        int nRead; // read buffer length
        Logger.d(TAG, "readData begin ...");
        try {
            InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);

            while ((nRead = reader.read(buffer)) > 0) {
                response.append(new String(buffer, 0, nRead));

                // check response length for too big return data
                if (response.length() > BUFFER_SIZE) {
                    // The size check runs after each append, so the text can pass BUFFER_SIZE by
                    // up to one chunk before null is returned and the partial text is discarded.
                    Logger.e(TAG, "very big response");
                    return null;
                }
            }
            return response.toString();
        } catch (SocketTimeoutException socketTimeOutException) {
            // SocketTimeoutException must be caught before IOException because it is a subclass;
            // both return null, but the log separates a timeout from other read errors.
            Logger.e(TAG, "SocketTimeoutException while reading: " + socketTimeOutException.getMessage());
            return null;
        } catch (IOException inputOutputException) {
            Logger.e(TAG, "IOException while reading: " + inputOutputException.getMessage());
            return null;
        } finally {
            // Closing in finally covers the normal return, the oversize return and both catch
            // paths.
            CloseUtils.close(inputStream);
        }
    }

    /**
     * Posts one file as a multipart/form-data body with the given headers and a trust manager
     * built from cer and pwd. It returns a pair of a local result code and either the response
     * body or an error text. Bad parameters, no network and a null trust manager each return
     * early, before any connection is opened.
     */
    public static Pair<Integer, String> uploadFile(Context context, String urlServer,
            Map<String, String> header, String filePath, String fileName, String cer, String pwd) {
        String LINE_END = "\r\n";
        String twoHyphens = "--";
        // Boundary that separates the single form part; it has to match the one in the
        // Content-Type header and in the closing delimiter written after the file data.
        String boundary = "*****";
        byte[] buffer;

        Logger.i(TAG, "uploadFile Begin: " + filePath + " | " + fileName);
        Pair<Integer, String> setPair;
        if ((context == null) || (urlServer == null)) {
            Logger.e(TAG, "bad parameter");
            return new Pair<>(HTTP_CODE_BAD_PARAMETER, "bad parameter");
        }
        if (!NetworkUtils.isNetWorkConnected(context)) {
            Logger.w(TAG, "network disconnect, stop requesting.");
            return new Pair<>(HTTP_CODE_NO_CONNECTION, "network disconnect, stop requesting.");
        }
        // Loaded before the thread is tagged, so the early return on a null array needs no
        // cleanup.
        X509TrustManager[] tm = HbsTrustManagerFactory.getTrustManager(context, cer, pwd);
        if (tm == null) {
            Logger.e(TAG, "HbsTrustManagerFactory maybe init error");
            return new Pair<>(HTTP_CODE_FAIL, "TM init failed!");
        }

        TrafficStats.setThreadStatsTag(HTTP_TAG_UPLOAD);

        FileInputStream fileInputStream = null;
        DataOutputStream dos = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(urlServer);
            URLConnection urlConn = url.openConnection();
            // A non-HTTP scheme such as file yields a plain URLConnection and is reported as
            // HTTP_CODE_BAD_URL; the finally block below still runs and clears the traffic tag.
            if (!(urlConn instanceof HttpURLConnection)) {
                return new Pair<>(HTTP_CODE_BAD_URL, "bad url");
            }
            Logger.i(TAG, "openConnection ok");
            // The HTTPS socket factory and hostname verifier are applied right after the cast,
            // before any request property is set or the output stream is opened.
            conn = (HttpURLConnection) urlConn;

            // https
            setHttpsURLConnection(context, urlConn, conn, tm);

            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);  // Allow Inputs
            // Output must be enabled before getOutputStream below, or HttpURLConnection refuses to
            // provide the stream.
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false);   // Don't use a Cached Copy
            conn.setRequestMethod(HTTP_METHOD_POST);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", CHARSET_UTF8);
            // The boundary declared here is what the server uses to split the body written below.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Caller headers are applied after the defaults, so a header with the same name, such
            // as Content-Type, replaces the default value; a null map throws and ends in the
            // generic Exception branch.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Everything written to this stream is the request body. The part header URL-encodes
            // fileName, so a b.txt is sent as a+b.txt.
            dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + LINE_END);
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + URLEncoder.encode(fileName, CHARSET_UTF8) + "\"" + LINE_END);
            dos.writeBytes(LINE_END);

            // Create a Buffer and Write it
            fileInputStream = new FileInputStream(filePath);
            // The file is copied in 1024-byte chunks until read returns -1, so an empty file
            // produces a part with no content.
            buffer = new byte[1024];
            // Read File
            int bytesRead = fileInputStream.read(buffer);

            while (bytesRead != -1) {
                dos.write(buffer, 0, bytesRead);
                bytesRead = fileInputStream.read(buffer);
            }

            // Send multipart form data necesssary after file data
            dos.writeBytes(LINE_END);
            // The closing delimiter is the boundary with two trailing hyphens; it tells the server
            // that the last part has ended.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + LINE_END);
            dos.flush();
            // The body was already written through the output stream, which opened the connection,
            // so this call has no further effect; getResponseCode below waits for the server
            // reply.
            conn.connect();
            // Responses from the server (code and message)
            int serverResponseCode = conn.getResponseCode();
            Logger.i(TAG, "resp code: " + conn.getResponseCode());
            Logger.i(TAG, "resp msg : " + conn.getResponseMessage());
            // Hooks see the headers of every upload response, success or error, before the body is
            // read; an exception thrown by a hook ends in the generic Exception branch.
            onResponseHeaderHook(conn.getHeaderFields());
            // Reading the body and mapping the status happen there; an IOException it throws, such
            // as from the input stream on an error status, is handled by the IOException branch
            // below.
            Pair<Integer, String> filePairResult = getUploadFilePair(conn, serverResponseCode);
            return filePairResult;

        } catch (KeyManagementException e) {
            // Security exceptions raised while setting up the socket factory are reported as
            // HTTP_CODE_FAIL_EXCEPTION, with the exception class named in the message.
            setPair = new Pair<>(HTTP_CODE_FAIL_EXCEPTION, "KeyManagementException while requesting: " + e.getMessage());
            Logger.e(TAG, setPair.second);
        } catch (NoSuchAlgorithmException e) {
            setPair = new Pair<>(HTTP_CODE_FAIL_EXCEPTION, "NoSuchAlgorithmException while requesting: " + e.getMessage());
            Logger.e(TAG, setPair.second);
        } catch (UnknownHostException unknownHostException) {
            // UnknownHostException and SocketTimeoutException are IOException subclasses, so these
            // branches must stay ahead of the IOException branch to keep their own codes, 10 and
            // 11.
            setPair = new Pair<>(HTTP_CODE_FAIL_UNKNOWNHOST,
                    "the IP address of a host could not be determined, Exception msg: "
                            + unknownHostException.getMessage());
            Logger.e(TAG, setPair.second);
        } catch (SocketTimeoutException socketTimeOutException) {
            setPair = new Pair<>(HTTP_CODE_FAIL_TIMEOUT,
                    "SocketTimeoutException while requesting: " + socketTimeOutException.getMessage());
            Logger.e(TAG, setPair.second);
        } catch (IOException inputOutputException) {
            // Unlike the other branches, this message is built and logged by getErrorMessage,
            // which appends the server's error body when the connection has one.
            setPair = new Pair<>(HTTP_CODE_FAIL_IOEXCEPTION, getErrorMessage(conn, inputOutputException));
        } catch (Exception exception) {
            setPair = new Pair<>(HTTP_CODE_FAIL_EXCEPTION,
                    "some wrong happend when uploadFilek, Exception: " + exception.getMessage());
            Logger.e(TAG, setPair.second);
        } finally {
            // Streams are closed and the tag is cleared on every path, including the bad-url
            // return and the success return inside the try.
            CloseUtils.close(fileInputStream);
            CloseUtils.close(dos);
            CloseUtils.close((Closeable) null);
            CloseUtils.close(conn);
            TrafficStats.clearThreadStatsTag();
        }
        // Reached only after a caught exception; the success and bad-url paths return from inside
        // the try.
        return setPair;
    }

    /**
     * call this method to Download file from url to path
     *
     * @param context  Application context instance
     * @param filePath file  to save
     * @param url      url for download
     * @return pair <http code,http data> pair
     */
    @NonNull
    public static Pair<Integer, String> downloadFile(Context context, String url, String filePath) {
        // Unlike request, no null or network check runs before the facade call; any exception it
        // throws becomes HTTP_CODE_FAIL_EXCEPTION with its message.
        TrafficStats.setThreadStatsTag(HTTP_TAG_DOWNLOAD);

        try {
            return NetworkKitFacade.downloadFile(context, url, filePath);
        } catch (Exception exception) {
            String msg = "Exception while requesting: " + exception.getMessage();
            Logger.e(TAG, msg);
            return new Pair<>(HTTP_CODE_FAIL_EXCEPTION, msg);
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }

    /**
     * Builds the upload failure text from the exception message plus the server's error body when
     * the connection exists and has an error stream. For example, a reply whose error body is busy
     * gives the exception message followed by additional error info: busy. Without an error
     * stream, the text ends in no additional error info and is logged at info level.
     */
    private static String getErrorMessage(HttpURLConnection conn, IOException inputOutputException) {
        String errString;
        if (conn != null) {
            InputStream inputStream = conn.getErrorStream();
            if (inputStream != null) {
                // readData closes the error stream and may return null, which is then concatenated
                // as the text null.
                String errorBody = readData(inputStream);
                errString = "IOException while requesting: " + inputOutputException.getMessage()
                        + " | additional error info: " + errorBody;
                Logger.e(TAG, errString);
                return errString;
            }
        }

        errString = "IOException while requesting: " + inputOutputException.getMessage() + " | no additional error info";
        Logger.i(TAG, errString);
        return errString;
    }

    /**
     * Used only for logging: returns the raw error body, null when it cannot be read, or a fixed
     * note when there is no error stream.
     */
    private static String getErrorMessage(HttpURLConnection conn) {
        if (conn != null) {
            InputStream inputStream = conn.getErrorStream();
            if (inputStream != null) {
                return readData(inputStream);
            }
        }

        return "no additional error info";
    }

    /**
     * Does nothing for plain HTTP connections. For HTTPS it installs a socket factory built on the
     * first trust manager, or the context's SecureSSLSocketFactory when the array is null or
     * empty, and then the hostname verifier from HbsTrustManagerFactory. In uploadFile both
     * arguments are the same object; the type check uses the first and the casts use the second.
     */
    private static void setHttpsURLConnection(@NonNull Context context, URLConnection urlConn,
            HttpURLConnection connection, X509TrustManager[] tm)
            throws GeneralSecurityException, IOException, IllegalAccessException {
        if (!(urlConn instanceof HttpsURLConnection)) {
            return;
        }
        if (tm != null && tm.length != 0) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(new SecureSSLSocketFactory(tm[0]));
        } else {
            ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(SecureSSLSocketFactory.getInstance(context));
        }
        ((HttpsURLConnection) connection).setHostnameVerifier(HbsTrustManagerFactory.getHostnameVerifier());
    }

    /**
     * Maps the server status and body to a pair. Status 200 with a readable body yields
     * HTTP_CODE_OK and the body, and with an unreadable body HTTP_CODE_FAILED_TO_READ. Any other
     * status yields HTTP_CODE_FAIL_SERVER with the status as text, so 201 gives -2 and 201;
     * statuses of 400 and up also log the error body.
     */
    private static Pair<Integer, String> getUploadFilePair(HttpURLConnection conn, int serverResponseCode)
            throws IOException {
        String resData = readData(conn.getInputStream());
        if (resData == null) {
            // check http code
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                // response could not be read
                return new Pair<>(HTTP_CODE_FAILED_TO_READ, "failed to read");
            }
        }

        // resData is non-null whenever this branch runs, because status 200 with a null body
        // already returned above.
        if (serverResponseCode == HttpURLConnection.HTTP_OK) {
            Logger.i(TAG, "resp data size: " + resData.length());
            return new Pair<>(HTTP_CODE_OK, resData);
        } else if (serverResponseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            Logger.e(TAG, "getUploadFilePair Error: " + getErrorMessage(conn));
        }
        return new Pair<>(HTTP_CODE_FAIL_SERVER, String.valueOf(serverResponseCode));
    }

    /**
     * Runs every registered hook in registration order on the calling thread, passing each the
     * same header map, over a snapshot of the list. An exception from a hook stops the remaining
     * hooks and propagates to the caller.
     */
    public static void onResponseHeaderHook(Map<String, List<String>> headers) {
        Logger.i(TAG, "onResponseHeaderHook begin");
        for (Action1<Map<String, List<String>>> hook : respHeaderHookList) {
            hook.call(headers);
        }
        Logger.i(TAG, "onResponseHeaderHook end");
    }
}
