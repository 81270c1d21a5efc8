/*
 * Reacts to event 2 on Android N or later by preparing the VSim master card in one of two ways.
 * Outside the China region, once privacy is allowed, it activates directly on a background thread
 * with trigger 5. That path skips when offline, when a master card is present, or while an
 * activation is already running. Where privacy is not yet allowed, it hands over to
 * PrepareVSimBaseOOBEManager.start; inside China with privacy allowed it does nothing.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * prepare vsim card
 */
@Bean(age = 60)
public class PrepareVSimBaseOOBEFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "PrepareVSimBaseOOBEFlow";

    /**
     * Set while a proActivate task is pending or running, so doActivate submits at most one at a
     * time.
     */
    private final AtomicBoolean mActiving = new AtomicBoolean(false);

    @Override
    @OnEvent(2)
    public void handleEvent(final int eventId, Bundle param) {
        LogX.i(TAG, "handle event " + eventId);

        if (!SysUtils.isNOrLater()) {
            LogX.w(TAG, "not N version, return.");
            return;
        }

        // outside China, activate directly once privacy is allowed
        final RegionService rService = Hive.INST.route(RegionService.class);
        if (!rService.isRegionChina() && PrivacyUtils.isAllowPrivacy()) {
            doActivate();
            return;
        }

        // for foreign gdpr
        if (PrivacyUtils.isAllowPrivacy()) {
            LogX.w(TAG, "has allowed privacy, return.");
            return;
        }

        // Only the manager path checks the event id; the direct activation path above runs for any
        // id this handler receives.
        if (2 == eventId) {
            PrepareVSimBaseOOBEManager.getInstance().start();
        } else {
            LogX.i(TAG, "no event match " + eventId);
        }
    }

    private void doActivate() {
        // check network
        if (!NetworkUtils.isNetWorkConnected(ContextUtils.getApplicationContext())) {
            LogX.i(TAG, "network is not connect !! ");
            return;
        }

        // check have master card
        if (Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.i(TAG, "hasMaster return !! ");
            return;
        }

        // 单例限制执行
        if (mActiving.compareAndSet(false, true)) {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    final int result = proActivate();
                    LogX.i(TAG, "proActivate result :" + result);
                    // Cleared after proActivate returns, so a later event can start another
                    // activation.
                    mActiving.set(false);
                }
            });
        }
    }

    /**
     * Returns 90026 without activating for the low TA versions. Otherwise it returns the result
     * from the synchronous ACTIVATE event when the returned bundle holds one, and -1 when it does
     * not.
     */
    private int proActivate() {
        final SafeBundle param = new SafeBundle();
        param.putInt("trigger", 5);
        int result = -1;

        // 检查低TA版本（2.5，2.6）
        int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (taVersion == 5 || taVersion == 6) {
            LogX.w(TAG, "ta is too low,no need download masterCard !");
            return 90026;
        }

        Bundle resultBundle = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.ACTIVATE, param));
        if (resultBundle != null && resultBundle.containsKey("result")) {
            result = resultBundle.getInt("result");
        }
        return result;
    }
}
