/*
 * Reacts to three dispatcher events to keep hotspot traffic tracking in step with vsim and hotspot
 * state. A vsim status of 101, 102 or 105 clears all AP data and dismisses the hotspot
 * notification. A hotspot change is handled only while the vsim is in slave work state. Disabled
 * clears the data, and enabled requests a strategy update with traffic reporting; after either,
 * the default short-term traffic timer may be armed. The record event reaches
 * WifiApHelper.startRecordApFlux only in slave work state with the hotspot on.
 */
package com.huawei.android.vsim.logic.aptraffic;

import android.os.Bundle;

import com.huawei.android.vsim.core.ShortTermTrafficTimer;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.notify.NotifyManager;

/**
 * AP状态管理器
 *
 */
@Bean(age = 60)
public class WifiApStateFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "WifiApStateFlow";
    private static final int WIFI_AP_STATE_DISABLED = 11;
    private static final int WIFI_AP_STATE_ENABLED = 13;
    @Override
    @OnEvent({61,
            0,
            63})
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event " + eventId);
        // 0: vsim状态更新, 61: AP状态变化, 63: 开始记录AP流量
        if (eventId == 0) {
            onVSimStateChange(bundle);
        } else if (eventId == 61) {
            onApStateChange(bundle);
        } else if (eventId == 63) {
            onStartRecordFlux();
        }
    }

    private void onStartRecordFlux() {
        // 如果不在vsim连接中则退出调用
        if (!VSimManager.isSlaveWorkState()) {
            LogX.i(TAG, "not in vsim service state for wif ap. ");
            return;
        }

        // 如果ap未开启则不调用
        if (!Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            LogX.i(TAG, "wifi ap is not enable. ");
            return;
        }
        WifiApHelper.startRecordApFlux();
    }

    private void onVSimStateChange(Bundle bundle) {
        // A bundle without the status key is rejected like a null one; otherwise getInt would
        // return 0 and that would be read as a status.
        if (bundle == null || !bundle.containsKey("vsimstatus")) {
            LogX.e(TAG ,"onVSimStateChange, bundle is null.");
            return;
        }
        int vsimState = bundle.getInt("vsimstatus");
        LogX.d(TAG, "onVSimStateChange, vsimState: " + vsimState);
        switch (vsimState) {
            // These three statuses reset every hotspot flag and the timeline and dismiss the
            // notification; any other status is ignored.
            case 102:
            case 101:
            case 105:
                WifiApHelper.clearAllApData();
                NotifyManager.WifiApNotification.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * AP状态变化事件处理
     */
    private void onApStateChange(Bundle bundle) {
        if (bundle == null) {
            LogX.e(TAG, "bundle is null. ");
            return;
        }
        // 如果不在vsim连接中则退出调用
        if (!VSimManager.isSlaveWorkState()) {
            LogX.i(TAG, "not in vsim service state for wif ap. ");
            return;
        }

        // A missing key reads as 0. That value, like any value other than WIFI_AP_STATE_DISABLED
        // or WIFI_AP_STATE_ENABLED, matches neither branch, so the event does nothing further.
        int wifiState = bundle.getInt("wifi_state", 0);
        LogX.i(TAG, "wifiState: " + wifiState);
        if (wifiState == WIFI_AP_STATE_DISABLED) {
            // 如果AP关闭，则清除数据
            WifiApHelper.clearAllApData();
            NotifyManager.WifiApNotification.dismiss();
            // 默认定时器处理
            handleDefaultTimer();
        } else if (wifiState == WIFI_AP_STATE_ENABLED) {
            // 如果AP开启，则立即请求策略
            startUpdateStrategy();
            // 默认定时器处理
            handleDefaultTimer();
        }
    }

    private void startUpdateStrategy() {
        LogX.i(TAG, "startUpdateStrategy");
        // The event carries isReportTraffic set to true and is handed off asynchronously, so this
        // handler does not wait for the strategy update.
        Event event = new Event(Event.TYPE.UPDATE_STRATEGY, new SafeBundle().putBoolean(
                "isReportTraffic", true));
        VSimManager.getInstance().handleEventAsync(event);
    }

    private void handleDefaultTimer() {
        LogX.d(TAG, "wifiApStateFlow, handleDefaultTimer. ");
        // 当屏幕点亮,且网络通畅的情况下,处理默认的定时请求策略事件
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()
                && Hive.INST.route(VSimUtilService.class).isScreenOn()
                && VSimManager.isSlaveServingState()) { // 如果是服务中状态下才处理定时器
            ShortTermTrafficTimer.getInstance().setDefaultTimer();
        }
    }
}
