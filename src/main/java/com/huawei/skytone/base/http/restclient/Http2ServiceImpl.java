/*
 * Serves the Http2Service interface in the "library" process, running GET and POST requests for
 * callers in other processes. Both methods first run preCheck and return an empty string when it
 * refuses. Otherwise they initialise the global HTTP client with the application context, perform
 * the request through a reused HttpGet or HttpPost helper, and return the response passed through
 * GzipUtils.compressForGzip. POST data arrives compressed and is decompressed before sending, so
 * callers must use the same GzipUtils encoding in both directions.
 */
package com.huawei.skytone.base.http.restclient;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClientGlobalInstance;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.xz.GzipUtils;
import com.huawei.skytone.model.constant.ServiceCountry;
import com.huawei.skytone.restclient.exception.SkytoneServerException;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.http2.Http2Service;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Http2Service进程间调用接口的代理实现
 */
@HiveService(authority = "com.huawei.skytone.library", from = Http2Service.class, name = "Http2Service",
    process = "library")
public class Http2ServiceImpl implements Http2Service {
    private static final String TAG = "Http2ServiceImpl";
    /**
     * One helper per method is kept for the service's lifetime, so HttpGet's lazily built client
     * is reused across calls.
     */
    private final HttpGet httpGetClient = new HttpGet();
    private final HttpPost httpPostClient = new HttpPost();

    @Override
    public String get(String url) throws IOException, SkytoneServerException {
        if (!preCheck()) {
            return "";
        }
        HttpClientGlobalInstance.getInstance().init(ContextUtils.getApplicationContext());
        return GzipUtils.compressForGzip(httpGetClient.fetch(url));
    }

    @Override
    public String post(String url, String data, boolean isFollowRedirects)
        throws CertificateException, SkytoneServerException, NoSuchAlgorithmException, IOException,
        KeyManagementException, KeyStoreException, IllegalAccessException {
        if (!preCheck()) {
            return "";
        }
        // Null or empty data is sent as an empty body rather than passed to the decompressor.
        data = !StringUtils.isEmpty(data) ? GzipUtils.decompressForGzip(data) : "";
        HttpClientGlobalInstance.getInstance().init(ContextUtils.getApplicationContext());
        long start = System.currentTimeMillis();
        String result = httpPostClient.post(ContextUtils.getApplicationContext(), url, data, isFollowRedirects);
        // Timing and the URL-decoded request and response are logged only when debug logging is
        // supported; the period covers only the post call itself.
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "===> Post(Period:" + (System.currentTimeMillis() - start) + ") URL:" + url);
            String decodedData = data != null ? URLDecoder.decode(data, "utf-8") : "";
            Logger.d(TAG, "==== Request:" + decodedData);
            Logger.d(TAG, "<=== Response:" + result);
        }
        return GzipUtils.compressForGzip(result);
    }

    /**
     * 是否允许请求
     *
     * @return 是否允许执行请求
     */
    private boolean preCheck() {
        //如果是中国区，允许发送请求
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            // The China region short-circuits every later check, including the UI package check
            // and both account-region checks.
            return true;
        }

        // UI包未安装时不允许请求
        if (!VSimPackageUtils.isUiApkInstalled()) {
            return false;
        }

        //帐号区域不在HK中心列表中时，直接返回为不支持
        if (!ServiceCountry.HK_CENTER_LIST.contains(Hive.INST.route(HwIDService.class).getHomeRegion())) {
            Logger.e(TAG, "account home region not supported");
            return false;
        }

        //查询服务点列表缓存，无缓存时直接返回为不支持
        QueryHomeCountryInfoCacheData queryHomeCountryInfoCacheData =
            Hive.INST.route(HomeCountryInfoService.class).getWithoutCheck();
        // If no service-area data is cached, the request is refused; this method does not fetch
        // that data itself.
        if (queryHomeCountryInfoCacheData == null) {
            return false;
        }

        //判断帐号区域是否为服务点中的区域，如果否，直接返回不支持
        if (!queryHomeCountryInfoCacheData.isContainsCountryCode(
            Hive.INST.route(HwIDService.class).getHomeRegion())) {
            Logger.e(TAG, "account home region not in service area");
            return false;
        }

        // Reached only outside China, with the UI package installed and an account home region
        // that is in both HK_CENTER_LIST and the cached service-area list.
        return true;
    }
}
