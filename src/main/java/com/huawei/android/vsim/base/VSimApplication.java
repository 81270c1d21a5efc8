/*
 * Application entry point that sets up global context and process startup. attachBaseContext
 * registers the application with ContextUtils and installs the support provider. onCreate sets up
 * activity lifecycle dispatch, registers the base context, installs the activity-protection
 * exception handler and runs the all-process initialization. The full environment init through
 * StartUpController.tryInit runs only when canUse accepts the region; otherwise onCreate returns
 * after the all-process step. Configuration changes in the main process update the default Locale
 * and notify VSimStatusUtils.
 */
package com.huawei.android.vsim.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.android.vsim.core.VSimStatusUtils;
import com.huawei.android.vsim.support.SupportProviderImpl;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.ActivityLifecycleDispatcher;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.SupportInterface;

import java.util.Locale;

public class VSimApplication extends Application {
    private static final String TAG = "VSimApplication";

    /**
     * Returns the context held by ContextUtils, which is registered in attachBaseContext, so it is
     * set from that point on.
     */
    public static Context getContext() {
        return ContextUtils.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which Android calls before content providers are created and
        // before Application.onCreate, so the context and support provider already exist when
        // those start.
        ContextUtils.subscribeApplication(this);
        SupportInterface.getInstance().init(new SupportProviderImpl());
    }

    @Override
    public void onCreate() {
        LogX.i(TAG, "onCreate. isPreset: false");
        super.onCreate();
        ActivityLifecycleDispatcher.instance().init(this);

        // 初始化全局上下文
        ContextUtils.subscribeApplication(getBaseContext());

        // Installed before any startup work, so exceptions raised during the later init steps
        // already reach the handler.
        initActivityProtected();

        // 在所有进程中初始化
        StartUpController.initInAllProcess(getApplicationContext());

        // 判断当前版本和区域是否匹配
        if (!canUse()) {
            LogX.w(TAG, "current version did not match locale region, can not use skytone");
            return;
        }

        // 初始化环境
        StartUpController.tryInit(getApplicationContext());
    }

    private void initActivityProtected() {
        // The handler only logs; it logs the thread id and the throwable's message, or a fixed
        // line when either argument is null, and does nothing else.
        ActivityProtect.init(this, new ExceptionHandler() {
            @Override
            public void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                if (throwable == null || thread == null) {
                    Logger.e(TAG, "onUncaughtExceptionHappened throwable or thread is NULL. ");
                    return;
                }
                Logger.e(TAG, "onUncaughtExceptionHappened Thread. " + thread.getId());
                Logger.e(TAG, "onUncaughtExceptionHappened throwable. " + throwable.getMessage());
            }

            @Override
            public void onBandageExceptionHappened(Throwable throwable) {
                if (throwable == null) {
                    Logger.e(TAG, "onBandageExceptionHappened throwable NULL. ");
                    return;
                }
                Logger.e(TAG, "onBandageExceptionHappened throwable." + throwable.getMessage());
            }
        });
    }

    /**
     * 判断当前系统语言，地区，与新版本是否是否匹配，----在application初始化前，先做个过滤
     *
     * @return 当前区域，语言与vsim是否匹配
     */
    private boolean canUse() {
        boolean result;
        // A China-region build is usable only when the locale region is exactly "CN"; a region of
        // "HK", or a null region, gives false because the check is "CN".equals(region).
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            LogX.i(TAG, "is region china");
            result = "CN".equals(SysUtils.getLocaleRegion());
        } else {
            // 海外版本不看语言和国家，只看平台是否支持
            result = PlatformUtils.isPlatformSupportOversea();
            LogX.i(TAG, "Oversea region. Platform support vsim: " + result);
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main process updates the default Locale and runs the language and country
        // handling; other processes just call super.
        if (ProcessUtils.isMainProcess()) {
            // The null check matters because Locale.setDefault throws NullPointerException on
            // null.
            if (newConfig.locale != null) {
                Locale.setDefault(newConfig.locale);
            }
            VSimStatusUtils.handleLangCountryChanged();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
