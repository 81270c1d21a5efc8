/*
 * Gates and starts GRS SDK initialization. The public entry points differ only in which privacy
 * agreement they require (OOBE only, OOBE plus policy, or none) and in the forced flag, and all of
 * them reach initImpl. initImpl initializes at once in the China region. Elsewhere it needs an
 * HwID login and hands off to initInOversea on GlobalExecutor, waiting for a Dispatcher event
 * while the user is locked.
 */
package com.huawei.android.vsim.base;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.region.RegionService;

/**
 * Grs初始化
 *
 */
public class GrsInit {

    private static final String TAG = "GrsInit";

    /**
     * 基于OOBE的初始化，非强制
     */
    public static void initWithOObe() {
        // Only the OOBE agreement is checked here, unlike agreePrivacy in initWithPolicy; on
        // refusal nothing is initialized and nothing is retried.
        if (!Hive.INST.route(OOBEService.class).agreeOOBEPrivacy()) {
            Logger.w(TAG, "initWithOObe fail, OObe not agree");
            return;
        }
        Logger.i(TAG, "initWithOObe success");
        initImpl(false);
    }

    /**
     * 同时基于OOBE和Policy的初始化，非强制
     */
    public static void initWithPolicy() {
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.w(TAG, "initWithPolicy fail, OObe and Policy not agree");
            return;
        }

        Logger.i(TAG, "initWithPolicy success");
        initImpl(false);
    }

    /**
     * 非强制初始化
     */
    public static void init() {
        // Skips every privacy check; the region and HwID checks in initImpl still apply.
        initImpl(false);
    }

    /**
     * 同时基于OOBE和Policy的初始化，可指定是否强制
     */
    public static void initWithPolicy(final boolean forced) {
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.w(TAG, "initWithPolicy fail, OObe and Policy not agree");
            return;
        }

        Logger.i(TAG, "initWithPolicy success");
        initImpl(forced);
    }

    private static void initImpl(final boolean forced) {
        // Outside the China region an HwID login is required; inside it the login state is not
        // consulted.
        if (!Hive.INST.route(RegionService.class).isRegionChina() && !Hive.INST.route(HwIDService.class).isHwIDLogined()) {
            Logger.i(TAG, "HwID not logined. Do not init!");
            return;
        }

        // China-region initialization runs on the caller's thread and ignores forced.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            Hive.INST.route(GrsSdkService.class).init(ServerEnv.from(0));
        } else {
            if (!SysUtils.isUserUnlocked()) {
                Logger.i(TAG, "Do not init grs when user is locked in oversea");
                // The handler runs initInOversea on the first event 5 and then unregisters itself,
                // so later events do not initialize again; forced is captured from the enclosing
                // call.
                Dispatcher.instance().register(5, new Dispatcher.Handler() {
                    @Override
                    public void handleEvent(final int eventId, final Bundle bundle) {
                        GrsInit.initInOversea(forced);
                        Dispatcher.instance().unregister(this);
                    }
                });
            } else {
                GrsInit.initInOversea(forced);
            }
        }
    }

    private static void initInOversea(final boolean forced) {
        // forced selects initForcely, otherwise initWithCountry; both receive the HwID home region
        // as read when the background task runs.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (forced) {
                    Hive.INST.route(GrsSdkService.class).initForcely(ServerEnv.from(0),
                            Hive.INST.route(HwIDService.class).getHomeRegion());
                } else {
                    Hive.INST.route(GrsSdkService.class).initWithCountry(ServerEnv.from(0),
                            Hive.INST.route(HwIDService.class).getHomeRegion());
                }
            }
        });
    }

}
