/*
 * Sends prepared Apache HttpPost requests and turns their responses into text, as a lazily created
 * singleton behind IVSimHttpExecuteInterface. request executes the post, reads the body through
 * parseHttpRspData and always releases the entity afterwards; I/O failures become VSim exceptions,
 * reported as bad Wi-Fi when Wi-Fi is connected and otherwise as general network errors.
 * parseHttpRspData yields null for a missing status line, any status other than 200 or an
 * oversized body, and otherwise reads the body as UTF-8 after decompress checks for a gzip header.
 * configHeaderWithDeviceIdAndVersion stamps the same device and version headers as HeadInterceptor
 * onto a post, with its own copy of that logic.
 */
package com.huawei.skytone.base.http.executor;

import android.os.Build;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.config.Config;
import com.huawei.skytone.base.http.base.IExecuteInterface;
import com.huawei.skytone.base.http.base.IVSimHttpExecuteInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.exception.net.VSimBadWifiException;
import com.huawei.skytone.model.exception.net.VSimNetworkException;
import com.huawei.skytone.model.exception.net.VSimUnknownHostException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * The default http message sender.
 *
 */
public final class HttpExecutor implements IVSimHttpExecuteInterface {

    private static final String TAG = "HttpExecutor";

    private static final int ANDROID_LEVEL = Build.VERSION.SDK_INT;

    /**
     * Cap on collected response characters: 128 * 1024 * 1024 = 134,217,728; once the buffer grows
     * past it, parsing returns null.
     */
    private static final int BUFFER_SIZE = 128 * 1024 * 1024;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HttpExecutor sInstance = null;

    private HttpExecutor() {

    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static IVSimHttpExecuteInterface getInstance() {
        if (sInstance == null) {
            synchronized (HttpExecutor.class) {
                if (sInstance == null) {
                    sInstance = new HttpExecutor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setInterface(IExecuteInterface interfacer) {

    }

    @Override
    public String request(HttpClient request, HttpPost requestContent) throws VSimException {
        // A null client or post is rejected before any network work is done.
        if (request == null || requestContent == null) {
            throw new VSimParamInvalidException("client is null or post is null !");
        }
        HttpResponse getResponse = null;
        try {
            // A null return here means no usable body (missing status line, non-200 status or
            // oversized body), not a thrown failure.
            getResponse = request.execute(requestContent);
            return parseHttpRspData(getResponse);
        } catch (UnknownHostException e) {
            LogX.e(TAG, "UnknownHostException: " + e.getMessage());
            throw new VSimUnknownHostException(e.getMessage());
        } catch (IOException e) {
            LogX.e(TAG, "IOException: " + e.getMessage());
            // Any other I/O failure is reported as bad Wi-Fi while Wi-Fi is connected, otherwise
            // as a general network error.
            if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                throw new VSimBadWifiException(e.toString());
            }
            throw new VSimNetworkException(e.toString());
        } finally {
            // Runs whether parsing returned text, returned null or threw; getResponse stays null
            // only when execute itself threw.
            if (getResponse != null) {
                closeEntity(getResponse.getEntity());
            }
        }
    }

    @Override
    public boolean isHasHttpProxy() {
        return false;
    }

    @Override
    public void setPkgName(String pkgName) {

    }

    @Override
    public void configHeaderWithDeviceIdAndVersion(HttpPost post) {
        if (post != null) {
            // UDID when the platform supports it, otherwise the ApProxyService device id, which
            // may be null after a SecurityException; the Devid-Type header below records which one
            // was sent.
            post.addHeader("X-Skytone-Devid", PlatformUtils.isSupportUdid() ? UDIDGetter.getUDID()
                    : getDevId());

            post.addHeader("X-Skytone-" + "Devid-Type", PlatformUtils.isSupportUdid() ? "1" : "0");

            post.addHeader("X-Skytone-Model", PlatformUtils.getModel());

            post.addHeader("X-Skytone-Cliver", Config.VERSION);

            post.addHeader("X-Skytone-Channel", "com.huawei.skytone");

            post.addHeader("X-Skytone-Emui-Ver", "" + EmuiBuildVersion.EMUI_SDK_INT);

            post.addHeader("X-Skytone-Android-Ver", "" + ANDROID_LEVEL);

            // getUid turns a null or empty uid into "".
            post.addHeader("X-Skytone-Uid", getUid());

            post.addHeader("X-Skytone-Oobe-Status",
                    SysUtils.isOOBE(ContextUtils.getApplicationContext())
                            ? "1" : "0");
        }
    }

    private String getUid() {
        String uid = Hive.INST.route(HwIDService.class).getUid();
        if (StringUtils.isEmpty(uid)) {
            LogX.i(TAG, "userId is null or empty.");
            uid = "";
        }
        return uid;
    }

    /**
     * Covers only the non-UDID case; the caller checks UDID support before calling it.
     */
    private String getDevId() {
        try {
            return Hive.INST.route(ApProxyService.class).getDeviceId();
        } catch (SecurityException err) {
            LogX.e(TAG, "Device has no right to get deviceId:" + err.getMessage());
            return null;
        }
    }

    private static String parseHttpRspData(HttpResponse inResponse) throws VSimException {
        LogX.d(TAG, "In parseHttpRspData");
        if ((inResponse == null) || (inResponse.getStatusLine() == null)) {
            LogX.e(TAG, "response content is null");
            return null;
        }

        int iCode = inResponse.getStatusLine().getStatusCode();
        LogX.d(TAG, "Skytone Server response code:" + iCode);
        // Only status 200 is read; any other code, e.g. 204 or 500, returns null without touching
        // the body.
        if (iCode != 200) {
            LogX.e(TAG, "Skytone Server response error code:" + iCode);
            return null;
        }
        InputStream bin = null;
        InputStreamReader reader = null;
        BufferedReader inputSreamReader = null;
        // Holds the last read or close failure; once all streams are closed in finally it is
        // rethrown as a VSim exception, so a later close error replaces an earlier read error, and
        // a close error after a complete read makes the call throw instead of returning the text.
        Exception ioException = null;
        HttpEntity entity = inResponse.getEntity();
        try {
            // The body goes through decompress first, so gzip and plain bodies both reach the
            // reader as bytes to decode as UTF-8.
            bin = decompress(entity.getContent());
            reader = new InputStreamReader(bin, "utf-8");
            inputSreamReader = new BufferedReader(reader);
            StringBuilder buffer = new StringBuilder();
            int readCount = 0;
            char[] buff = new char[1024];
            while (true) {
                readCount = inputSreamReader.read(buff);
                // read returns -1 at end of stream; 0 is treated as the end as well.
                if (readCount <= 0) {
                    break;
                }
                buffer.append(new String(buff, 0, readCount));
                // Checked after each chunk of up to 1024 chars, so the buffer can pass the cap by
                // up to one chunk before null is returned.
                if (buffer.length() > BUFFER_SIZE) {
                    LogX.e(TAG, "very big response");
                    return null;
                }
            }
            return buffer.toString();
        } catch (IllegalStateException e) {
            LogX.e(TAG, "IllegalStateException: " + e.getMessage());
            ioException = e;
        } catch (IOException e) {
            LogX.e(TAG, "IOException: " + e.getMessage());
            ioException = e;
        } finally {
            // Closing the outer reader also closes the streams it wraps; the separate closes of
            // bin and reader still matter when an outer wrapper was never created, e.g. if
            // building the InputStreamReader threw.
            if (inputSreamReader != null) {
                try {
                    inputSreamReader.close();
                } catch (IOException e2) {
                    ioException = e2;
                    LogX.w(TAG, "bin: " + e2.getMessage());
                }
            }

            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e3) {
                    ioException = e3;
                    LogX.w(TAG, "inputStream: " + e3.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e4) {
                    ioException = e4;
                    LogX.w(TAG, "inputReader: " + e4.getMessage());
                }
            }
            if (ioException != null) {
                if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                    throw new VSimBadWifiException(ioException.toString());
                }
                throw new VSimNetworkException(ioException.toString());
            }
        }
        return null;
    }

    /**
     * Peeks at the first two bytes without using them up: mark(2) then reset rewinds the buffered
     * stream, so the caller reads the body from its start either way.
     */
    private static InputStream decompress(InputStream inputStream) {
        InputStream is = inputStream;
        GZIPInputStream gin = null;
        int sig = 0;
        byte[] buffer = new byte[2];
        try {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            bis.mark(2);
            int i = bis.read(buffer);
            bis.reset();
            // Puts the first byte in the low 8 bits and the second in the high 8 bits, the byte
            // order in which GZIPInputStream.GZIP_MAGIC is compared.
            sig = (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8);
            // i == -1 means an empty body, which is returned as the plain buffered stream; after
            // an IOException the original stream is returned as it is.
            if (i != -1 && sig == GZIPInputStream.GZIP_MAGIC) {
                gin = new GZIPInputStream(bis);
                is = gin;
            } else {
                is = bis;
            }
        } catch (IOException e) {
            LogX.w(TAG, "catch IOException when decompress: " + e.getMessage());
        }

        return is;
    }

    /**
     * consumeContent drains whatever body is left; a failure there is only logged, since the
     * response has already been handled by then.
     */
    private static void closeEntity(HttpEntity entity) {
        try {
            if (entity != null) {
                entity.consumeContent();
            }
        } catch (IOException err) {
            LogX.w(TAG, "entity exception.");
        }
    }

    @Override
    public String getPrivateInfo() throws VSimException {
        return null;
    }

    @Override
    public String getPkgName() {
        return "";
    }

    @Override
    public boolean isOOBEProxy() {
        return false;
    }
}
