/*
 * Sets up the FastView card SDK and the URLs it needs, through the single public entry point
 * initFastEngine. It does this only when the device region is China. It builds the SDK with a
 * custom error-view strategy, two retries, an HTTP callback that reports failed card downloads to
 * analytics, and a network interceptor that blocks loads on the master network. It then asks GRS
 * for the engine download URL and the collect URL. The GRS callbacks store these through static
 * setters whenever they arrive.
 */
package com.huawei.android.vsim.fastviewsdk;

import com.huawei.fastviewsdk.api.FastViewCardInfo;
import com.huawei.fastviewsdk.api.FastViewSDK;
import com.huawei.fastviewsdk.api.FastViewSDKException;
import com.huawei.fastviewsdk.api.HttpCallback;
import com.huawei.fastviewsdk.api.Interceptor;
import com.huawei.fastviewsdk.config.DefaultFastPromptStrategy;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.grs.GrsCallback;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.support.data.model.fastcard.AppExtraParams;
import com.huawei.skytone.support.ui.R;
import com.huawei.skytone.support.utils.notify.Utils;

import java.util.LinkedHashMap;

/**
 * <p>Title:SkyTone</p>
 * <p>Description:FastEngine工具类</p>
 *
 */
public class FastEngineUtils {

    /**
     * Sent as the "log_ver" field of every download-failure event, so the event's field layout can
     * be versioned.
     */
    public static final String LOG_VER = "1";

    private static final String PACAKGE_NAME = "com.huawei.skytone";

    private static final String TAG = "FastEngineUtils";

    /**
     * Analytics event name reported by the HTTP callback's onFail each time a card download fails.
     */
    private static final String DOWNLOAD_FAIL_RETRY_HIANALYTICS = "skytone_fastcard_download_failure";

    /**
     * 初始化快应用引擎组件
     */
    public static void initFastEngine() {
        // 快应用只支持国内
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            // Outside China nothing is initialised: the SDK is not built and neither GRS lookup is
            // made, so both URLs stay unset.
            Logger.w(TAG, "oversea is not support fastapp card");
            return;
        }

        // initFastViewSdk catches FastViewSDKException itself, so the two GRS lookups below are
        // still requested even if building the SDK failed.
        initFastViewSdk();

        // GRS获取引擎下载Url和收集Url
        Hive.INST.route(GrsVSimService.class).getFastViewUrl(getDownloadUrlAction());
        // Both lookups go through callbacks, so the URLs may be set only after initFastEngine has
        // returned.
        Hive.INST.route(GrsVSimService.class).getFastViewCollectUrl(getCollectUrl());
    }

    /**
     * 初始化FastViewSDK
     */
    private static void initFastViewSdk() {
        // A build failure is logged here and not rethrown, so callers of initFastEngine never see
        // it.
        try {
            Logger.i(TAG, "----------------- initFastEngine -----------------");
            // Cache, card and engine options are passed as null, and a failed card load is retried
            // twice.
            new FastViewSDK.Builder()
                    .setAppContext(ContextUtils.getApplicationContext())
                    .setApplication(ContextUtils.getApplication())
                    .setPackageName(PACAKGE_NAME)
                    .setCacheOptions(null)
                    .setCardOptions(null)
                    .setEngineOptions(null)
                    // 错误视图策略
                    .setPromptStrategy(new GlobalCardPromptStrategy())
                    // 重试次数
                    .setRetryTimes(2)
                    // Set http callback
                    .setHttpCallback(new HttpCallback() {
                        // This callback only logs and carries no @Override annotation.
                        public void onSuccess() {
                            Logger.d(TAG, "initFastEngine() : onSuccess");
                        }

                        @Override
                        public void onFail(FastViewCardInfo cardInfo) {
                            // Insertion order is kept, so the event fields go out as log_ver,
                            // card_id, card_ver, card_url, networkState, timestamp.
                            LinkedHashMap<String, String> value = new LinkedHashMap<>();
                            value.put("log_ver", LOG_VER);
                            // 请求的快应用卡片ID
                            value.put("card_id", cardInfo.getCardId());
                            // 请求的卡片版本
                            value.put("card_ver", cardInfo.getCardVersion());
                            // 快应用卡片下载链接
                            value.put("card_url", cardInfo.getUrl());
                            // 网络状态
                            value.put("networkState", NetWorkState.getNetworkState());
                            // Wall-clock time in epoch milliseconds, sent as a decimal string.
                            value.put("timestamp", String.valueOf(System.currentTimeMillis()));
                            // Reports the failed card's id, version, URL and network code, for
                            // example networkState "1" when on Wi-Fi.
                            Hive.INST.route(HiAnalyticsService.class).onEvent(DOWNLOAD_FAIL_RETRY_HIANALYTICS, value);
                        }
                    })
                    // Add network interceptor
                    .setNetworkInterceptor(new Interceptor() {
                        @Override
                        public boolean intercept() {
                            // Add forbidden strategy
                            boolean masterNetWork = Utils.isMasterNetWork();
                            // Returning true makes the interceptor report the load as forbidden
                            // (see the log text); on any other network it returns false.
                            if (masterNetWork) {
                                Logger.w(TAG, "initFastEngine() : NetworkInterceptor VSimMasterNetwork ,Forbidden load");
                            }
                            return masterNetWork;
                        }
                    })
                    .build();
        } catch (FastViewSDKException e) {
            Logger.e(TAG, "initFastEngine() : FastViewSDKException");
            // The exception message is written only at debug level, while the error level records
            // just the exception type.
            Logger.d(TAG, "initFastEngine() : message = " + e.getMessage());
        }
    }

    /**
     * The Object overload casts the GRS result to String and delegates, so a non-String result
     * would throw ClassCastException.
     */
    private static GrsCallback getDownloadUrlAction() {
        return new GrsCallback() {
            @Override
            public void call(Object result) {
                call((String) result);
            }

            @Override
            public void call(String url) {
                Logger.i(TAG, "getDownloadUrlAction success ");
                // Stores the engine download URL in FastViewSDK's static setting.
                FastViewSDK.setEngineDownloadUrl(url);
            }
        };
    }

    /**
     * Follows the same cast-and-delegate pattern as getDownloadUrlAction, but the result goes to
     * AppExtraParams.
     */
    private static GrsCallback getCollectUrl() {
        return new GrsCallback() {
            @Override
            public void call(Object result) {
                call((String) result);
            }

            @Override
            public void call(String url) {
                Logger.i(TAG, "getCollectUrlAction success ");
                // Stored statically, so the collect URL is shared by every AppExtraParams user.
                AppExtraParams.setStaticCollectUrl(url);
            }
        };
    }

    /**
     * Maps the current connection to the code used in the "networkState" event field: "0" none,
     * "1" Wi-Fi, "2" mobile.
     */
    static class NetWorkState {
        private static final String NONE = "0";

        private static final String WIFI = "1";

        private static final String MOBILE = "2";

        private NetWorkState() {
        }

        public static String getNetworkState() {
            // Wi-Fi is checked first, so when Wi-Fi and mobile are both connected the result is
            // "1".
            if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                return WIFI;
            } else if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
                return MOBILE;
            } else {
                return NONE;
            }
        }
    }

    /**
     * <p>Title: GlobalCardPromptStrategy</p>
     * <p>Description: 快应用全局错误视图策略</p>
     */
    static class GlobalCardPromptStrategy extends DefaultFastPromptStrategy {

        /**
         * The private constructor lets only FastEngineUtils create the strategy.
         */
        private GlobalCardPromptStrategy() {
        }

        @Override
        public int onNoInternet() {
            // The only case besides loading and errors that uses an app layout instead of the SDK
            // default.
            return R.layout.fast_card_prompt_no_internet;
        }

        @Override
        public int onNeedDownload() {
            // Returns the parent's upgrade view, not its download view, so the need-download and
            // need-upgrade states show the same layout.
            return super.onNeedUpgrade();
        }

        @Override
        public int onNeedUpgrade() {
            // Returns exactly what the parent strategy gives.
            return super.onNeedUpgrade();
        }

        @Override
        public int onLoading() {
            return R.layout.fast_card_prompt_loading;
        }

        @Override
        public int onLoadingError() {
            // Loading errors, render errors and general errors all share the same error layout.
            return R.layout.fast_card_prompt_error;
        }

        @Override
        public int onRenderError() {
            return R.layout.fast_card_prompt_error;
        }

        @Override
        public int onError() {
            return R.layout.fast_card_prompt_error;
        }
    }
}
