/*
 * Periodically fetches sync configuration from the server and stores it in the SyncConfig
 * configurable. Event 2 reaches handleEvent, which moves the work onto GlobalExecutor; queryConfig
 * runs the preCheck gates and then calls querySyncConfig. A code 0 response replaces the stored
 * policies and per-interface periods and stamps the time, code 14401 only stamps the time, and
 * anything else is dropped. The stored timestamp and the period under key "14" drive the interval
 * gate on the next run, so every accepted response pushes the next sync further out.
 */
package com.huawei.android.vsim.config;

import android.os.Bundle;

import com.huawei.android.vsim.cache.ConfigCacheData;
import com.huawei.android.vsim.cache.NotificationPolicyCacheData;
import com.huawei.android.vsim.cache.SwitchPolicyCacheData;
import com.huawei.android.vsim.cache.TrialPolicyCacheData;
import com.huawei.android.vsim.cache.UserConfigCacheData;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.cache.VSimCoverageCacheData;
import com.huawei.android.vsim.interfaces.message.QuerySyncConfigRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersion;
import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersionMgr;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductCacheData;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.policy.SyncConfig;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步配置
 */
@Bean(age = 60)
@FirstDispersion(relieveTime = 1556553600000L, disperseTime = 3 * 24 * 3600 * 1000L, name = "QuerySyncConfigReq")
public class SyncConfigFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "SyncConfigFlow";

    /**
     * Server result code handled as a success that carries no new data, so only the stored
     * timestamp is refreshed.
     */
    private static final int HVER_NOT_CHANGED = 14401;

    /**
     * handleEvent
     *
     * @param event event
     * @param data data
     */
    @Override
    @OnEvent(2)
    public void handleEvent(int event, Bundle data) {
        if (event == 2) {
            // Submitting to GlobalExecutor means the server call and the save run there and not in
            // the caller of handleEvent.
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    queryConfig();
                }
            });
        }
    }

    /**
     * Runs the gates, then the request, then one of two saves; a null response or a code other
     * than 0 and 14401 ends the run with nothing saved.
     */
    private void queryConfig() {

        if (!preCheck()) {
            return;
        }

        final QuerySyncConfigRsp rsp = ServerInterface.getInstance().querySyncConfig();
        if (rsp == null || (rsp.getCode() != 0 && rsp.getCode() != HVER_NOT_CHANGED)) {
            LogX.e(TAG, "get sync config failed, rsp invalid");
            return;
        }
        if (rsp.getCode() == HVER_NOT_CHANGED) {
            LogX.i(TAG, "hver not changed. update timestamp");
            // saveConfigurable hands the current SyncConfig to the SaveAction, so only the
            // timestamp changes and the stored policies and periods stay as they were.
            Hive.INST.route(ConfigurableService.class)
                    .saveConfigurable(SyncConfig.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            // 更新上次发送时间
                            refreshTimeStamp((SyncConfig) configurable);
                        }

                        private void refreshTimeStamp(SyncConfig syncConfig) {
                            syncConfig.setTimeStamp(System.currentTimeMillis());
                        }
                    });
            return;
        }

        LogX.i(TAG, "update sync config");
        Hive.INST.route(ConfigurableService.class)
                .saveConfigurable(SyncConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        // 更新配置
                        updateSyncConfig((SyncConfig) configurable);
                    }

                    private void updateSyncConfig(SyncConfig syncConfig) {
                        // Both collections are cleared before the response is copied in, so
                        // entries the server no longer sends do not survive; a response with fewer
                        // policies shrinks the stored list.
                        syncConfig.getPolicies().clear();
                        syncConfig.getPeriod().clear();
                        syncConfig.getPolicies().addAll(rsp.getPolicyList());
                        syncConfig.getPeriod().putAll(rsp.getIntfPeriod());
                        // This timestamp is the lastUpdateRecTime that preCheck measures the next
                        // interval from.
                        syncConfig.setTimeStamp(System.currentTimeMillis());
                    }
                });

    }

    /**
     * Runs the gates in a fixed order: master network, privacy, flow control, interval,
     * dispersion, hver. The first one that fails logs and returns false, so the later gates are
     * not reached.
     */
    private boolean preCheck() {

        // 主卡网络环境下，不发送
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "in master net, not sync");
            return false;
        }

        // 隐私检查，有http代理时放行
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "not allow privacy, return");
            return false;
        }
        // 流控检查
        boolean isFlowControl = false;
        FlowControlPolicy flowControlPolicy = FlowControlPolicy.getFlowControlPolicy();
        // checkFlowControl returns true when interface 14 may send, and false ends the check here.
        isFlowControl = FlowControlPolicy
                .checkFlowControl(flowControlPolicy, 14);
        if (!isFlowControl) {
            LogX.i(TAG, "flow control not satisfy, return");
            return false;
        }
        // 间隔控制
        long currentTime = System.currentTimeMillis();
        long lastUpdateRecTime = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SyncConfig.class).getTimeStamp();

        // The period map holds per-interface values in seconds, keyed by the interface number as a
        // string; this flow reads key "14".
        Integer period = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SyncConfig.class).getPeriod().get(String.valueOf(14));
        // 服务器返回的是以秒为单位
        long updateInterval = period == null
                ? 24 * 3600 * 1000L
                : period * 1000L; // 默认24小时
        // Example: a period of 3600 gives an interval of 3,600,000 ms, and with the last sync
        // 1,800,000 ms ago timeLeft is -1,800,000, so the sync is skipped. With no stored period
        // the interval is 86,400,000 ms.
        long timeLeft = currentTime - lastUpdateRecTime - updateInterval;
        if (timeLeft < 0) {
            LogX.i(TAG, "less than one day, not sync. period: " + period);
            return false;
        }

        // Passes this class to FirstDispersionMgr, and a request that has not passed dispersion is
        // not sent.
        if (!FirstDispersionMgr.getInst().isPassDispersion(this.getClass())) {
            LogX.i(TAG, "not pass dispersion, not sync");
            return false;
        }

        // hver检查
        if (Hive.INST.route(IInterfaceDataVerService.class)
                .checkHverValid("querysyncconfig", updateInterval)) {
            return false;
        }
        return true;
    }

    /**
     * Unmodifiable map from cache data classes to their interface numbers as strings; keys 3, 6
     * and 14 have no entry, and 14 is the number this flow uses for its own period and flow
     * control.
     */
    public static final Map<Class, String> CACHE_CLAZZ_MAP
            = Collections.unmodifiableMap(new HashMap<Class, String>() {
        {
            put(AvailableServicesCacheData.class, String.valueOf(2));
            put(VSimCoverageCacheData.class, String.valueOf(4));
            put(RecommendProductCacheData.class,
                    String.valueOf((5)));
            put(PopupPolicyCacheData.class, String.valueOf(7));
            put(SwitchPolicyCacheData.class, String.valueOf(8));
            put(ConfigCacheData.class, String.valueOf(9));
            put(UserLabelsCacheData.class, String.valueOf(10));
            put(NotificationPolicyCacheData.class,
                    String.valueOf(11));
            put(UserConfigCacheData.class, String.valueOf(12));
            put(TrialPolicyCacheData.class, String.valueOf(13));
            put(QueryHomeCountryInfoCacheData.class,
                    String.valueOf(15));
        }
    });
}
