/*
 * Starts white-list collections. Events 0 and 2 start a preload-resident collection only while the
 * vSIM is in state 202 and the device is not on Wi‑Fi. collectAsync moves the work off the
 * caller's thread. A static flag lets only one collection run at a time across all triggers, and a
 * request arriving during a run is dropped, not queued. Each trigger maps to one collector
 * instance that lives as long as this bean, so the state a collector holds carries over between
 * runs.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import android.os.Bundle;

import com.huawei.android.vsim.net.alipay.collect.CollectTriggerType;
import com.huawei.android.vsim.net.alipay.collect.IIpWhiteListCollect;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支付宝IP外推白名单采集器，对各种场景进行判定并进行采集结果的存储
 *
 */
@Bean(age = 60)
public class AlipayIpWhiteListCollector extends Flow implements Dispatcher.Handler {
    private static final String TAG = "AlipayIpWhiteListCollector";
    /**
     * Static, so it is shared by every instance; it is true only while collect is running.
     */
    private static AtomicBoolean isCollecting = new AtomicBoolean(false);

    /**
     * CollectType和采集类的Map
     */
    private final Map<CollectTriggerType, IIpWhiteListCollect> collectorMap =
            new HashMap<CollectTriggerType, IIpWhiteListCollect>() {
                {
                    // Built once with this object, so each trigger always reuses the same
                    // collector and its logCollection.
                    put(CollectTriggerType.PAY_FAILED, new AlipayFailedCollector());
                    put(CollectTriggerType.PRELOAD_RESIDENT, new PreloadResidentCollector());
                }
            };

    private AlipayIpWhiteListCollector() {}

    /**
     * 获取单例对象
     *
     * @return 获取AlipayIpWhiteListCollector单例对象
     */
    public static AlipayIpWhiteListCollector getInstance() {
        return BeanFactory.getBean(AlipayIpWhiteListCollector.class);
    }

    // 事件0：vsim状态变化；事件2：网络已连接；状态202：预置态
    @OnEvent({0, 2})
    @Override
    public void handleEvent(int what, Bundle bundle) {
        // Read once before the switch and applied to both events.
        boolean isWifi = Hive.INST.route(SysApiService.class).isWifiNetwork();
        switch (what) {
            case 0:
                // A missing key yields -1, which is treated like any other state other than 202.
                int state = bundle.getInt("vsimstatus", -1);
                if (state != 202 || isWifi) {
                    LogX.i(TAG, "vsim state change, state not preload or is in wifi.");
                    break;
                }
                LogX.i(TAG, "handle VSIM_STATE_CHANGE event begin");
                collectAsync(CollectTriggerType.PRELOAD_RESIDENT);
                break;
            case 2:
                // Event 2 carries no vSIM state, so the current status is queried from the core
                // service.
                int currentState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                if (isWifi || currentState != 202) {
                    LogX.i(TAG, "vsim state change, state not preload or is in wifi.");
                    break;
                }
                LogX.i(TAG, "handle NETWORK_CONNECTED event begin.");
                collectAsync(CollectTriggerType.PRELOAD_RESIDENT);
                break;
            default:
                break;
        }
    }

    /**
     * 不同触发条件的采集动作发起
     *
     * @param triggerType 采集触发类型
     */
    public void collectAsync(final CollectTriggerType triggerType) {
        // The returned promise is not kept, so the caller neither waits for the collection nor
        // sees its result.
        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                collect(triggerType);
                return null;
            }
        }, GlobalExecutor.getInstance());
    }

    private void collect(CollectTriggerType type) {
        LogX.i(TAG, "alipay ip white list collect begain.");
        // Only the caller that flips the flag from false to true proceeds; a losing caller returns
        // without touching the flag.
        if (!isCollecting.compareAndSet(false, true)) {
            LogX.i(TAG, "alipay ip white list is collecting. return");
            return;
        }
        // Both enum values have an entry, so the lookup finds a collector for every current
        // trigger type.
        IIpWhiteListCollect collector = collectorMap.get(type);
        if (!collector.preCheck()) {
            LogX.i(TAG, "check failed! return");
            // Every return after the flag is taken goes through doBeforeReturn; otherwise all
            // later collections would be refused.
            doBeforeReturn();
            return;
        }

        // Order matters: doCollect fills the collector's results, and reportLog then sends and
        // clears them.
        collector.doCollect();
        collector.reportLog();
        doBeforeReturn();
    }

    private void doBeforeReturn() {
        isCollecting.compareAndSet(true, false);
        LogX.i(TAG, "alipay ip white list collect end.");
    }
}
