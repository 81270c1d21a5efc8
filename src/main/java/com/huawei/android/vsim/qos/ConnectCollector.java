/*
 * Measures HTTP reachability and latency for URLs picked at random from an internal and an
 * external resource array. collect submits one task per URL to the shared executor and returns the
 * promises at once, without waiting. Each task completes its promise with either a measured
 * WebConnectResult or a default one that holds only the URL. The default is used when privacy
 * consent is missing, the URL is empty, the response code is negative or an IOException occurs.
 */
package com.huawei.android.vsim.qos;

import androidx.annotation.NonNull;

import com.huawei.skytone.R;
import com.huawei.skytone.base.http.HttpUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConnectCollector extends Collector {
    private static final int SO_TIMEOUT = 20000;

    private static final int REQUEST_TIMEOUT = 20000;

    /**
     * Number of items requested from each of the two lists.
     */
    private static final int RTT_TEST_URL_NUM = 3;

    private static final String TAG = "ConnectCollector";

    public ConnectCollector(QosCollectExecutor executor) {
        super(executor);
    }

    @Override
    public ArrayList<Promise<String>> collect() {
        LogX.i(TAG, "collect begin");
        ArrayList<Promise<String>> testResult = new ArrayList<Promise<String>>();

        ArrayList<String> urlList = new ArrayList<>();
        urlList.addAll(ArrayUtils.getRandomItems(getInternalUrlList(), RTT_TEST_URL_NUM));
        urlList.addAll(ArrayUtils.getRandomItems(getExternalUrlList(), RTT_TEST_URL_NUM));

        // An empty list is returned as is; QoSDataCollector then leaves the "probing" key out of
        // the report.
        if (urlList.isEmpty()) {
            LogX.e(TAG, "startCollect stopped, test list is empty");
            return testResult;
        }

        LogX.d(TAG, "start connect test");
        for (String url : urlList) {
            Promise<String> promise = exeConnectTest(url);
            testResult.add(promise);
        }
        LogX.i(TAG, "collect end");
        return testResult;
    }

    private Promise<String> exeConnectTest(String url) {
        // The promise is tied to the executor that runs the task, and the caller waits on it
        // later.
        Promise<String> promise = new Promise<>(mExecutor);
        Runnable runnable = genRunnable(promise, url);
        mExecutor.submit(runnable);
        return promise;
    }

    private static Runnable genRunnable(final Promise<String> promise, final String url) {
        return new Runnable() {
            @Override
            public void run() {
                LogX.d(TAG, "exeConnectTest begin");
                // The default carries code 0 and the URL, which is non-empty JSON, so the consumer
                // keeps a failed probe as an entry instead of cancelling it.
                Promise.Result<String> defaultResult = new Promise.Result<>(
                        0, new WebConnectResult(url).toJsonString());

                // Consent is checked on the worker thread when the task runs, not when it is
                // queued.
                if (!PrivacyUtils.isAllowPrivacy(true) || !PrivacyUtils.isAllowBackgroundService()) {
                    LogX.e(TAG, "connect test failed, user did not agree protocol or allow bg service.");
                    promise.complete(defaultResult);
                    return;
                }

                if (StringUtils.isEmpty(url)) {
                    LogX.e(TAG, "connect test failed, url is empty");
                    promise.complete(defaultResult);
                    return;
                }

                LogX.d(TAG, "ready to connect server");
                try {
                    LogX.d(TAG, "ready to connect server url: " + url);
                    long beginTime = System.currentTimeMillis();
                    int responseCode = HttpUtil.getRequest(url);
                    LogX.i(TAG, "connect test success, response code:" + responseCode);

                    // A negative code counts as failure and is recorded without a cost.
                    if (responseCode < 0) {
                        promise.complete(defaultResult);
                        return;
                    }
                    // Cost covers only the blocking getRequest call.
                    long cost = System.currentTimeMillis() - beginTime;

                    Promise.Result<String> res = new Promise.Result<>(
                            0, new WebConnectResult(url, responseCode, cost).toJsonString());
                    promise.complete(res);
                } catch (IOException e) {
                    LogX.e(TAG, "catch IOException when request");
                    LogX.d(TAG, "cause: " + e.getMessage());
                    LogX.i(TAG, "connect test failed");
                    promise.complete(defaultResult);
                }
            }
        };
    }

    private static List<String> getInternalUrlList() {
        return ArrayUtils.arrayToList(ResUtils.getStringArray(R.array.config_url_list_internal_test));
    }

    private static List<String> getExternalUrlList() {
        return ArrayUtils.arrayToList(ResUtils.getStringArray(R.array.config_url_list_external_test));
    }

    @NonNull
    @Override
    String getType() {
        // JSON key under which this collector's results appear in the QoS report.
        return "probing";
    }
}
