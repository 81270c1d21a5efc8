/*
 * Sets up HmsService once per main process and runs that setup again when the dispatcher reports
 * an agreement update or a user unlock. The constructor registers for dispatcher events 40, 5 and
 * 2. initHmsService then gives HmsService a config whose privacy, window and UI-query checks are
 * callbacks, evaluated each time they are called. Those callbacks read the volatile UI flags that
 * HwIDServiceImpl forwards through the two setters, so a later flag change alters the next
 * callback result without a new init. The initialized flag stops repeat setup and also gates the
 * silent account update when the network connects.
 */
package com.huawei.skytone.base.hwid;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Function0;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.controller.QueryDataProviderController;

/**
 * HMS 初始化码
 *
 */
final class HmsInitializer extends Flow implements Dispatcher.Handler {

    private static final String logTag = "HmsInitializer";

    /**
     * Both UI flags start false, so window display and UI data queries are refused until the
     * setters run; they are volatile so a write from one thread is seen by callbacks running on
     * another.
     */
    private volatile boolean isMainActivityShow;
    private volatile boolean isUiBindService;
    /**
     * Set just before the HmsService init call and cleared only by events 40 and 5 in handleEvent.
     */
    private volatile boolean initialized = false;

    static {
        Logger.classAddModuleTag(logTag, "HmsModule");
    }

    HmsInitializer() {
        // Registration happens in the constructor, so events can arrive before initHmsService has
        // run; event 2 is then ignored because initialized is still false.
        registerToDispatcher();
    }

    public void setUiBindService(boolean isUiBindService) {
        this.isUiBindService = isUiBindService;
    }

    public void setMainActivityShow(boolean isMainActivityShow) {
        this.isMainActivityShow = isMainActivityShow;
    }

    private void registerToDispatcher() {
        register(Dispatcher.instance());
    }

    @Override
    public void register(Dispatcher dispatcher) {
        // 40: 协议更新, 5: 用户解锁, 2: 网络连接
        dispatcher.register(this, 40, 5, 2);
    }

    public void initHmsService() {
        // Outside the main process the method returns without setting initialized, so every call
        // there only logs again.
        if (!ProcessUtils.isMainProcess()) {
            Logger.w(logTag, "init only in main process");
            return;
        }

        if (initialized) {
            Logger.i(logTag, "Already initialized, no need to initialize again");
            return;
        }

        // Set before calling init, so later calls return at the check above even if the init call
        // throws.
        initialized = true;

        Logger.i(logTag, "init() ");
        Hive.INST.route(HmsService.class).init(new HmsServiceConfig.Config()
                .setContext(ContextUtils.getApplicationContext())
                .setAppId(PackageUtils.getMetaData("com.huawei.hms.client.appid"))
                .setAllowPrivacy(new Function0() {
                    @Override
                    public Object apply() {
                        return checkPrivacyAllowed();
                    }

                    public Boolean checkPrivacyAllowed() {
                        boolean isPrivacyAllow = Hive.INST
                                .route(PrivacyService.class).isAllowPrivacy();
                        boolean isBackgroundAllow = Hive.INST
                                .route(PrivacyService.class).isAllowBackgroundService();
                        boolean isUserUnlock = SysUtils.isUserUnlocked();
                        Logger.d(logTag, "allowPrivacy:" + isPrivacyAllow
                                + ",isAllowBackgroundService:" + isBackgroundAllow
                                + ",userUnlocked：" + isUserUnlock);
                        // All three must hold; for example privacy agreed and background service
                        // allowed but the user still locked gives false.
                        return isPrivacyAllow && isBackgroundAllow && isUserUnlock;
                    }
                })
                .setCanShowWindow(new Function0() {
                    @Override
                    public Object apply() {
                        return checkCanShowWindow();
                    }

                    public Boolean checkCanShowWindow() {
                        Logger.i(logTag, "isUiBindService:"
                                + isUiBindService + ",isMainActivityShow:" + isMainActivityShow);
                        // Windows may show only while the UI is bound and the main activity is
                        // visible, both as last set through the setters.
                        return isUiBindService && isMainActivityShow;
                    }
                })
                .setCanQueryUiData(new Function0() {
                    @Override
                    public Object apply() {
                        return checkCanQueryUiData();
                    }

                    public Boolean checkCanQueryUiData() {
                        // Needs both the provider controller's permission and a bound UI;
                        // isMainActivityShow is not consulted here.
                        return QueryDataProviderController.canQueryProviderDataFromUI()
                                && isUiBindService;
                    }
                }));
    }

    @Override
    public void handleEvent(int event, Bundle bundle) {
        switch (event) {
            case 40:
            case 5:
                Logger.d(logTag, "handleEvent() Agreement updated or User Unlock ,event:"
                        + event);
                // Clearing the flag makes initHmsService run the full init again, so the config is
                // rebuilt after an agreement update or unlock.
                initialized = false;
                initHmsService();
                break;
            case 2:
                // Needs both earlier initialization and privacy consent; a connection event before
                // init or before consent does nothing.
                if (Hive.INST.route(PrivacyService.class).isAllowPrivacy() && initialized) {
                    // 只有用户同意隐私协议之后才去更新账户
                    Hive.INST.route(HmsService.class).updateBySilent(StateEvent.NETWORK_CONNECT);
                }
                break;
            default:
                Logger.d(logTag, "handleEvent() unSupport event:" + event);
                break;
        }
    }
}
