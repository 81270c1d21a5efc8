/*
 * Answers privacy consent and feature switch queries by delegating to the switch classes in the
 * switchcenter package. The consent check branches on RegionService: in China it asks
 * UserAgreementPrivacySwitch directly, elsewhere it checks the stored privacy info against the
 * calling uid. Most switch getters only forward their read-now or retry flag.
 * updatePrivacyReadFromUISync rereads every switch from the UI in one pass and then sends one
 * event; the async variant runs that same pass on the global executor.
 */
package com.huawei.skytone.support.utils.privacy;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.sp.PrivacyInfoSpManager;
import com.huawei.skytone.support.switchcenter.AdvanceTravelSwitch;
import com.huawei.skytone.support.switchcenter.AllowAutoUpgradeVsimSwitch;
import com.huawei.skytone.support.switchcenter.BackgroundServiceSwitch;
import com.huawei.skytone.support.switchcenter.IntelligenceSwitch;
import com.huawei.skytone.support.switchcenter.NetworkAbilitySwitch;
import com.huawei.skytone.support.switchcenter.NotifySwitch;
import com.huawei.skytone.support.switchcenter.TravelSwitch;
import com.huawei.skytone.support.switchcenter.UserAgreementPrivacySwitch;

import java.util.concurrent.Callable;

/**
 * 隐私授权检查入口
 *
 */
public class PrivacyUtils {
    private static final String TAG = "PrivacyUtils";

    /**
     * Executor built with sizes 1 and 1, used only by isAllowPrivacyWithTimeout so that the timed
     * consent check runs off the caller's thread.
     */
    private static final ThreadExecutor QUERY_UI_EXECUTOR = new ThreadExecutor(1, 1, "queryUiExecutor");

    /**
     * Wait limit passed to Promise.result in isAllowPrivacyWithTimeout.
     */
    private static final int QUERY_UI_TIMEOUT = 1000;

    /**
     * 查询隐私授权开关
     *
     * @return 隐私授权开关
     */
    public static boolean isAllowPrivacy() {
        return isAllowPrivacy(false);
    }

    /**
     * 查询隐私授权开关
     *
     * @param checkUid 是否需要校验可调用进程
     * @return 隐私授权开关
     */
    public static boolean isAllowPrivacy(boolean checkUid) {
        // The China path ignores checkUid and always passes the constants false and true; only the
        // non-China path uses checkUid together with the stored privacy info.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            return UserAgreementPrivacySwitch.isAllowPrivacy(false, true);
        } else {
            return UserAgreementPrivacySwitch
                    .isCurrentUidAllowPrivacy(PrivacyInfoSpManager.getInstance().getPrivacyInfo(), checkUid);
        }
    }

    /**
     * 查询隐私授权开关
     *
     * @return 隐私授权开关
     */
    public static boolean isAllowPrivacyWithTimeout() {
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            // The China-region check is run on QUERY_UI_EXECUTOR, and the caller waits for at most
            // QUERY_UI_TIMEOUT instead of blocking until the check returns.
            Promise.Result<Boolean> result = Promise.supplyAsync(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return queryAllowPrivacy();
                }

                private Boolean queryAllowPrivacy() throws Exception {
                    return UserAgreementPrivacySwitch.isAllowPrivacy(false, true);
                }
            }, QUERY_UI_EXECUTOR).result(QUERY_UI_TIMEOUT);
            // Any non-zero result code is reported as no consent rather than read as a value.
            if (result.getCode() != 0) {
                return false;
            }
            return (boolean) result.getResult();
        } else {
            // Outside China the stored privacy info is checked on the calling thread, with no
            // timeout and without a uid flag.
            return UserAgreementPrivacySwitch.isCurrentUidAllowPrivacy(PrivacyInfoSpManager.getInstance()
                    .getPrivacyInfo());
        }
    }

    /**
     * 查询消息通知开关
     *
     * @param readimm 是否需要立马读UI开关
     * @return 消息通知开关
     */
    public static boolean isNotifySwitchOn(boolean readimm) {
        Logger.d(TAG, "isNotifySwitchOn");
        return NotifySwitch.isNotifySwitchOn(readimm);
    }

    /**
     * 查询出行偏好开关
     *
     * @param readimm 是否需要立马读UI开关
     * @return 出行偏好开关
     */
    public static boolean isTravelSwitchOn(boolean readimm) {
        Logger.d(TAG, "isTravelSwitchOn");
        return TravelSwitch.isTravelSwitchOn(readimm);
    }

    /**
     * 查询辅息开关
     *
     * @param retry 是否需要重试读UI开关
     * @return 辅息开关
     */
    public static boolean isAdvanceTravelSwitchOn(boolean retry) {
        return AdvanceTravelSwitch.isSwitchOn(retry);
    }

    /**
     * 获取网络能力开关
     *
     * @param readimm 是否需要立马读UI开关
     * @return 网路能力开关
     */
    public static boolean isNetworkAbilitySwitchOn(boolean readimm) {
        Logger.d(TAG, "isNetworkAbilitySwitchOn");
        return NetworkAbilitySwitch.isNetworkAbilitySwitchOn(readimm);
    }

    /**
     * 判断后台服务开关
     *
     * @return 后台服务开关
     */
    public static boolean isAllowBackgroundService() {
        return BackgroundServiceSwitch.isAllowBackgroundService();
    }

    /**
     * 是否启动vsim的自动升级服务开关
     *
     * @return 升级服务开关
     */
    public static boolean isAllowAutoUpgradeVSim() {
        return AllowAutoUpgradeVsimSwitch.isAllowAutoUpgradeVSim();
    }

    /**
     * 是否启动智能开关
     *
     * @return 智能开关
     */
    public static boolean isIntelligenceSwitchOn() {
        return IntelligenceSwitch.isIntelligenceSwitchOn();
    }


    /**
     * 读UI隐私开关
     */
    public static void updatePrivacyReadFromUISync() {
        // Seven switches are reread from the UI one after another on the calling thread, so this
        // method blocks until all seven reads have finished.
        UserAgreementPrivacySwitch.isAllowPrivacyReadFromUI(true, SupportInterface.getInstance().hasMaster());
        BackgroundServiceSwitch.isAllowBackgroundReadFromUI();
        AllowAutoUpgradeVsimSwitch.isAllowAutoUpgradeVSimReadFromUI();
        NotifySwitch.getNotifySwitchFromUI(true);
        TravelSwitch.getTravelSwitchFromUI(true);
        NetworkAbilitySwitch.getNetworkSwitchFromUI(true);
        IntelligenceSwitch.updateIntelliSwitchOn(true);
        // The event is sent only after all seven switches are refreshed, so a receiver that reads
        // them sees the new values.
        Dispatcher.instance().send(54, null);
    }

    /**
     * Runs the same refresh as updatePrivacyReadFromUISync, but submits it to the global executor
     * so the caller returns at once. The event is then sent from that worker thread.
     */
    public static void updatePrivacyReadFromUIAsync() {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                updatePrivacyReadFromUISync();
            }
        });
    }

}
