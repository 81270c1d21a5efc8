/*
 * Shared collection steps. preCheck needs a cached policy with its switch on. doCollect requests
 * every policy URL in rounds, each request on AlipayCollectExecutor, and adds one url-to-response
 * map per round to logCollection. reportLog records each entry through QosRecorder, forces a
 * report and clears the list. Each request is rechecked just before it is sent: privacy consent, a
 * non-empty URL, vSIM state 202 and a mobile connection. So if the state changes mid-round, the
 * remaining requests fail. Subclasses add throttling in preCheck and bookkeeping around doCollect.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import com.huawei.android.vsim.behaviour.core.LogReporter;
import com.huawei.android.vsim.behaviour.record.QosRecorder;
import com.huawei.android.vsim.cache.AlipayIpCollectCache;
import com.huawei.android.vsim.cache.AlipayIpCollectCacheData;
import com.huawei.android.vsim.interfaces.model.AlipayIpCollectPolicyInfo;
import com.huawei.android.vsim.interfaces.model.MccCollectPolicy;
import com.huawei.android.vsim.net.alipay.collect.IIpWhiteListCollect;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;

/**
 * 基础IP外推白名单采集类
 *
 */
abstract class BaseIpWhiteListCollector implements IIpWhiteListCollect {
    private static final String TAG = "BaseIpWhiteListCollector";
    /**
     * Marks that no MCC proportion was found; subclasses compare against the literal -1.
     */
    private static final int UNKNOWN_PROPORTION = -1;
    /**
     * An MCC entry containing this value supplies the fallback proportion.
     */
    private static final String DEFAULT_MCC = "000";
    /**
     * Upper bound on the number of request rounds per collection.
     */
    private static final int EXECUTE_TIMES_LIMIT = 3;
    /**
     * Lower bound on the gap between request launches: 100 ms.
     */
    private static final int REQUEST_INTERVAL_LIMIT = 1000 / 10;
    /**
     * Connect and read timeouts, 20 seconds each.
     */
    private static final int REQUEST_TIMEOUT = 20 * 1000;
    private static final int SO_TIMEOUT = 20 * 1000;

    // url和访问结果Map的List
    private List<Map<String, String>> logCollection = new ArrayList<>();

    @Override
    public boolean preCheck() {
        // Null when the policy cache holds no data.
        AlipayIpCollectPolicyInfo info = getPolicyInfo();
        if (info == null) {
            LogX.i(TAG, "policy info is null or empty, return");
            return false;
        }

        // Only 0 means off; any other value lets the collection go ahead.
        if (info.getSwitchOn() == 0) {
            LogX.i(TAG, "switch is off, return");
            return false;
        }
        return true;
    }

    @Override
    public void doCollect() {
        LogX.i(TAG, "alipay ip white list collect");
        AlipayIpCollectPolicyInfo info = getPolicyInfo();
        // Example: execTimes 5 and interval 50 give 3 rounds with 100 ms gaps; an execTimes of 0
        // or less gives no rounds.
        int execTimes = info.getExecTimes() > EXECUTE_TIMES_LIMIT ? EXECUTE_TIMES_LIMIT : info.getExecTimes();
        int interval = info.getInterval() < REQUEST_INTERVAL_LIMIT ? REQUEST_INTERVAL_LIMIT : info.getInterval();
        List<String> urls = info.getUrls();
        // Rounds run one after another, because requestUrls waits for every request of a round
        // before returning.
        for (int times = 1; times <= execTimes; times++) {
            LogX.i(TAG, "request urls at " + times + " time begin.");
            requestUrls(urls, interval);
        }
    }

    @Override
    public void reportLog() {
        // Counts only URLs that got a response, since failed requests never enter the maps.
        int sumNum = 0;
        Iterator<Map<String, String>> iterator = logCollection.iterator();
        while (iterator.hasNext()) {
            Map<String, String> map = iterator.next();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                QosRecorder.onUrlResCollect(entry.getKey(), entry.getValue());
                sumNum++;
            }
        }
        LogX.i(TAG, "report log begin. size: " + sumNum);
        // Forced only after all entries are recorded, so one report carries the whole run.
        LogReporter.getInstance().forceReport();
        LogX.i(TAG, "report log end");
        // Cleared so the next run of this same collector instance does not report these results
        // again.
        logCollection.clear();
    }

    private void requestUrls(List<String> urls, int interval) {
        // Keyed by URL, so a URL listed twice keeps only its last promise, and its response
        // appears once.
        Map<String, Promise<Promise.Result<String>>> promiseMap = new HashMap<>();
        for (final String url : urls) {
            // 异步请求url
            promiseMap.put(url, Promise.supplyAsync(new Callable<Promise.Result<String>>() {
                @Override
                public Promise.Result<String> call() throws Exception {
                    return doRequest();
                }

                public Promise.Result<String> doRequest() throws Exception {
                    return doHttpRequest(url);
                }
            }, AlipayCollectExecutor.getInstance()));

            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged, and the loop keeps launching the remaining
                // URLs.
                LogX.e(TAG, "catch InterruptedException when retry allow-privacy : " + e.getMessage());
            }
        }
        LogX.i(TAG, "promise map size: " + promiseMap.size());
        // 获取IP
        Map<String, String> ipMap = new HashMap<>();
        for (Map.Entry<String, Promise<Promise.Result<String>>> entry : promiseMap.entrySet()) {
            String url = entry.getKey();
            Promise<Promise.Result<String>> promise = entry.getValue();
            String ip = "";
            if (promise == null) {
                LogX.i(TAG, "promise is null, continue.");
                continue;
            }
            try {
                // Blocks until this request finishes; the outer Result comes from the promise, the
                // inner one from doHttpRequest.
                Promise.Result<Promise.Result<String>> res = promise.get();
                if (res == null || res.getResult() == null) {
                    LogX.i(TAG, "request result is null, return.");
                    continue;
                }

                Promise.Result<String> ipRes = res.getResult();
                int ipCode = ipRes.getCode();
                // doHttpRequest returns code 0 only for an HTTP 200 whose body was read, and -1
                // for every failure.
                if (ipCode != 0) {
                    LogX.i(TAG, "request return code not success. code: " + ipCode);
                    continue;
                }
                // The whole response body is stored as the value for this URL.
                ip = ipRes.getResult();
                ipMap.put(url, ip);
            } catch (InterruptedException | ExecutionException e) {
                LogX.e(TAG, "promise get exception");
                LogX.d(TAG, "promise get exception. message: " + e.getMessage());
            }
        }
        // Added even when empty, so logCollection gets one map per round.
        logCollection.add(ipMap);
    }

    private Promise.Result<String> doHttpRequest(String url) {
        LogX.d(TAG, "request url at " + System.currentTimeMillis());
        // This -1 result is what every failure path returns.
        Promise.Result<String> res = new Promise.Result<>(-1, "");
        if (!checkBeforeRequest(url)) {
            return res;
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            URL urlHttps = new URL(url);
            connection = (HttpURLConnection) urlHttps.openConnection();
            // Only HTTPS connections get the secure socket factory, redirects off and the JSON
            // content type; plain HTTP keeps the defaults.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(
                    SecureSSLSocketFactory.getInstance(ContextUtils.getApplicationContext()));
                // With redirects off, a 3xx answer reaches the check below and counts as a
                // failure.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Content-type", "application/json");
            }
            connection.setConnectTimeout(REQUEST_TIMEOUT);
            connection.setReadTimeout(SO_TIMEOUT);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (responseCode != 200) {
                LogX.e(TAG, "Http request failed! responseCode: " + responseCode);
                return res;
            }

            in = connection.getInputStream();
            // The body is read before the finally block disconnects.
            res = new Promise.Result<>(0, convertInputStream2String(in));
        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException
            | KeyManagementException | IllegalAccessException e) {
            LogX.e(TAG, "connect exception");
            LogX.d(TAG, "connect exception msg: " + e.getMessage());
            return res;
        } finally {
            // The connection is released and the stream closed on every path, including the early
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                IOUtil.closeSecure(in);
            }
        }
        return res;
    }

    private boolean checkBeforeRequest(String url) {
        // Both privacy consent and background-service permission are required.
        if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
            LogX.e(TAG, "did not agree privacy protocol, return");
            return false;
        }

        if (StringUtils.isEmpty(url)) {
            LogX.e(TAG, "url is empty, return");
            return false;
        }

        // Checked per request, not once per round, so a state change mid-round stops the later
        // requests.
        int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        boolean isMobile = Hive.INST.route(SysApiService.class).isMobileConnected();
        // 202：预置态
        if (vsimState != 202 || !isMobile) {
            LogX.e(TAG, "vsim state is not preload state or network is not mobile connect, return. connected: "
                    + isMobile);
            return false;
        }
        return true;
    }

    private String convertInputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int size;
        // The stream is never reassigned, so the loop ends only on end of stream or the size
        // limit.
        while (in != null) {
            size = in.read(buffer);
            if (size == -1) {
                break;
            }
            out.write(buffer, 0, size);

            // 设置流处理时大小限制，超过1M就抛出异常
            if (out.size() >= 1024 * 1024) {
                throw new IOException("connection response too large, more than 1MB.");
            }
        }
        // Bytes are decoded as UTF-8.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    AlipayIpCollectPolicyInfo getPolicyInfo() {
        // When the cache is empty, null is passed on, and callers must check it.
        AlipayIpCollectCacheData cacheData = AlipayIpCollectCache.getInstance().get();
        if (cacheData == null) {
            LogX.e(TAG, "cache is null, return");
            return null;
        }
        return cacheData.getInfo();
    }

    /**
     * Returns the proportion of the entry matching the vSIM MCC, otherwise that of the default-MCC
     * entry, otherwise -1.
     */
    int getVsimMccMatchedProportion() {
        AlipayIpCollectPolicyInfo info = getPolicyInfo();
        if (info == null) {
            LogX.i(TAG, "policy info is null or empty, return");
            return UNKNOWN_PROPORTION;
        }
        String vsimMcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();
        int mccMatchedProportion = UNKNOWN_PROPORTION;
        int defaultProportion = UNKNOWN_PROPORTION;
        // Every entry is scanned; if several match, the last one wins, both for the default and
        // for the vSIM MCC.
        for (MccCollectPolicy policy : info.getPolicy()) {
            if (policy.getMcc().contains(DEFAULT_MCC)) {
                defaultProportion = policy.getProportion();
            }
            if (policy.getMcc().contains(vsimMcc)) {
                mccMatchedProportion = policy.getProportion();
                LogX.i(TAG, "match mcc proportion: " + mccMatchedProportion + " mcc: " + vsimMcc);
            }
        }
        // Example: a default entry with 10 and an entry matching the vSIM MCC with 50 gives 50;
        // with no match it gives 10; with neither it gives -1.
        return mccMatchedProportion == UNKNOWN_PROPORTION ? defaultProportion : mccMatchedProportion;
    }
}
