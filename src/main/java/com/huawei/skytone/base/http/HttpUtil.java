package com.huawei.skytone.base.http;

import android.content.Context;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.base.IVSimHttpExecuteInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.xz.GzipUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.exception.net.VSimBadWifiException;
import com.huawei.skytone.model.exception.net.VSimNetworkException;
import com.huawei.skytone.model.exception.net.VSimNoConnectionException;
import com.huawei.skytone.model.exception.net.VSimUnknownHostException;
import com.huawei.skytone.restclient.HttpClient;
import com.huawei.skytone.restclient.exception.SkytoneServerException;
import com.huawei.skytone.service.http2.Http2Service;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * The start point of request be called.
 *
 */
public final class HttpUtil {

    private static final String TAG = "HttpUtil";

    private HttpUtil() {
    }

    /**
     * post server request.
     *
     * @param data            request of post, gzip-compressed before sending.
     * @param pkgName         http id.
     * @param hasProxy        flag passed through to the HTTP/2 post.
     * @param iParseInterface the message parser.
     * @return the data been resolve from source data.
     * @throws VSimException throws common exception while the post is exception.
     */
    public static String postSSL(String data, String pkgName, boolean hasProxy,
                                 IVSimHttpExecuteInterface iParseInterface) throws VSimException {
        // Fails fast with no connection, before the parser is even checked, so no request is
        // attempted offline.
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.w(TAG, "network disconnect, stop requesting.");
            throw new VSimNoConnectionException("Network not connected.");
        }

        // The parser is required, but only its presence is checked here.
        if (iParseInterface == null) {
            throw new VSimParamInvalidException("executor is null !");
        }
        try {
            // Empty or null data is sent as "" rather than as compressed empty content.
            String newData = "";
            if (!StringUtils.isEmpty(data)) {
                newData = GzipUtils.compressForGzip(data);
            }
            // The body is sent compressed, and the reply is expected to be gzip-compressed too.
            String result = Hive.INST.route(Http2Service.class).post(pkgName, newData, hasProxy);
            return GzipUtils.decompressForGzip(result);
        } catch (UnknownHostException e) {
            LogX.e(TAG, "occur error while unKnownHost");
            // Unknown host is caught before IOException because it is a subclass of it and would
            // otherwise be reported as a generic network error.
            throw new VSimUnknownHostException(getMessage(e));
        } catch (IOException e) {
            LogX.e(TAG, "occur error while postSSL");
            // An I/O failure while on Wi-Fi is reported as a bad Wi-Fi error so callers can tell
            // it apart from mobile network failures.
            if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                throw new VSimBadWifiException(getMessage(e));
            }
            throw new VSimNetworkException(getMessage(e));
        } catch (CertificateException | NoSuchAlgorithmException | IllegalAccessException
                | KeyStoreException | KeyManagementException
                | SkytoneServerException | UndeclaredThrowableException e) {
            LogX.e(TAG, "occur exception while postSSL");
            throw new VSimException(getMessage(e));
        }
    }

    /**
     * Only debug builds carry the full exception text. Otherwise only the class name is exposed,
     * for example "occur exception(java.io.IOException) while postSSL".
     */
    private static String getMessage(Exception e) {
        return Logger.isSupportDebug()
                ? e.toString() : "occur exception("
                + e.getClass().getCanonicalName() + ") while postSSL";
    }

    /**
     * Get the request back error code.
     *
     * @param url the get url.
     * @return 200 if the URL request is success, else the server error code.
     * @throws IOException if the request is failed.
     */
    public static int getRequest(String url) throws IOException {
        // The response body is discarded; only success or the server error code matters.
        try {
            Hive.INST.route(Http2Service.class).get(url);
            // Any GET that raises no server exception counts as 200, whatever the real status was.
            return 200;
        } catch (SkytoneServerException e) {
            // A server-side failure is turned into its error code, while transport failures still
            // surface as IOException.
            return e.getErrorCode();
        }
    }

    /**
     * Init the HttpClient.
     *
     * @param context The context.
     * @param isOTA   flag passed to the client init.
     */
    public static void init(Context context, boolean isOTA) {
        // Every client request then passes through HeadInterceptor, so the common headers are
        // added in one place.
        HttpClient.getClient().init(context, new HeadInterceptor(), isOTA);
    }
}
