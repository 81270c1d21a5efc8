/*
 * Adds one fixed set of headers to every request passing through an HTTP interceptor chain:
 * charset, accept, encoding and form content type, plus device id and its type, model, client
 * version, OS levels, account uid and OOBE state. intercept starts from a builder made from the
 * incoming request, appends each header, builds the request and hands it to chain.proceed, so its
 * result is whatever the rest of the chain returns. getContentType gives the same form-urlencoded
 * type for any URL. HttpUtil.init installs an instance into the shared HttpClient.
 */
package com.huawei.skytone.base.http;

import android.os.Build;

import com.huawei.hive.core.Hive;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.skytone.base.config.Config;
import com.huawei.skytone.base.http.restclient.ContentTypeInterceptor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.hwid.HwIDService;

import java.io.IOException;

/**
 * This is used to set the header field for each request.
 *
 */
public class HeadInterceptor implements Interceptor, ContentTypeInterceptor {

    private static final String TAG = "HeadInterceptor";

    /**
     * Read once when the class loads and reused for every request's Android-Ver header.
     */
    private static final int ANDROID_LEVEL = Build.VERSION.SDK_INT;

    /**
     * Used both by the Content-Type header and by getContentType, so the two always agree.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        builder.addHeader("Accept-Charset", "utf-8");

        builder.addHeader("Accept", "*/*");

        builder.addHeader("accept-encoding", "gzip,deflate");

        builder.addHeader("Content-Type", CONTENT_TYPE);

        // getDevId returns null when reading the device id throws SecurityException; the value
        // passes through StringUtils.emptyIfBlank before it becomes the header.
        builder.addHeader("X-Skytone-Devid", StringUtils.emptyIfBlank(getDevId()));

        // Uses the same isSupportUdid check as getDevId, so "1" marks a UDID in the previous
        // header and "0" a device id from ApProxyService.
        builder.addHeader("X-Skytone-" + "Devid-Type", PlatformUtils.isSupportUdid() ? "1" : "0");

        builder.addHeader("X-Skytone-Model", PlatformUtils.getModel());

        builder.addHeader("X-Skytone-Cliver", Config.VERSION);

        builder.addHeader("X-Skytone-Channel", "com.huawei.skytone");

        // Concatenating with "" turns the int SDK levels into header strings.
        builder.addHeader("X-Skytone-Emui-Ver", "" + EmuiBuildVersion.EMUI_SDK_INT);

        builder.addHeader("X-Skytone-Android-Ver", "" + ANDROID_LEVEL);

        builder.addHeader("X-Skytone-Uid", getUid());

        builder.addHeader("X-Skytone-Oobe-Status",
                SysUtils.isOOBE(ContextUtils.getApplicationContext())
                        ? "1" : "0");

        // Only the rebuilt request goes on down the chain; the response is returned unchanged.
        return chain.proceed(builder.build());
    }

    @Override
    public String getContentType(String requestUrl) {
        return CONTENT_TYPE;
    }

    /**
     * Asks the HwIDService routed through Hive for the account uid; a null or empty uid is logged
     * and becomes "", so the Uid header is never null.
     */
    private String getUid() {
        String uid = Hive.INST.route(HwIDService.class).getUid();
        if (StringUtils.isEmpty(uid)) {
            LogX.i(TAG, "userId is null or empty.");
            uid = "";
        }
        return uid;
    }

    private String getDevId() {
        if (PlatformUtils.isSupportUdid()) {
            return UDIDGetter.getUDID();
        } else {
            try {
                return Hive.INST.route(ApProxyService.class).getDeviceId();
            } catch (SecurityException err) {
                LogX.e(TAG, "Device has no right to get deviceId:" + err.getMessage());
                return null;
            }
        }
    }
}
