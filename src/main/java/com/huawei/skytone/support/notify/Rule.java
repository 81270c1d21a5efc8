/*
 * Holds a bitmask of conditions that must all pass before a notification or dialog may be shown.
 * The static factories build a preset mask for each kind of pop-up by chaining addRule. check()
 * then tests each enabled bit in a fixed order against upgrade, package, privacy, VSim and region
 * services. It returns false at the first condition that fails and logs why. check() also starts a
 * silent UI upgrade when the version bit is set, and that upgrade does not change the result.
 */
package com.huawei.skytone.support.notify;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.upgrade.api.UpgradeService;

import java.io.Serializable;

/**
 * 弹出规则
 */
public final class Rule implements Serializable {
    private static final long serialVersionUID = -194640408691376554L;

    private static final String TAG = "RuleN";

    /**
     * Has every bit set, so passing it to addRule turns on every check at once, including both
     * privacy checks.
     */
    static final int FLAGS_ALL = -1;

    /**
     * ORing zero changes nothing, so a rule that holds only this value checks nothing and check()
     * returns true.
     */
    static final int FLAGS_NONE = 0x0;

    static final int FLAGS_UI_INSTALLED = 0b1;

    static final int FLAGS_NOTIFY_SWITCH_ON = 0b10;

    static final int FLAGS_ALLOW_BACKGROUND_SERVICE = 0b100;

    static final int FLAGS_ALLOW_PRIVACY = 0b1000;

    static final int FLAGS_OTA_PROCESS = 0b10000;

    static final int FLAGS_VSIM_OPENING = 0b100000;

    static final int FLAGS_UI_FOREGROUND_VSIM_OPENED = 0b1000000;

    static final int FLAGS_UI_FOREGROUND = 0b10000000;

    /**
     * disallow privacy对应的是服务隐私已经关闭的状态，与allow privacy状态恰好相反
     */
    static final int FLAGS_DISALLOW_PRIVACY = 0b100000000;

    static final int FLAGS_TRAVEL_SWITCH_ON = 0b1000000000;

    /**
     * 检查UI版本标志位，检查时触发静默升级。
     */
    private static final int FLAGS_CHECK_UI_VERSION = 0b10000000000;

    /**
     * 非中国区域时不弹出.
     */
    public static final int FLAGS_CHECK_OVERSEA_SUPPORT = 0b100000000000;

    /**
     * Bitmask of the enabled checks. It starts at 0 and only gains bits through addRule, because
     * no method clears them.
     */
    private int flags;

    // 其他和VSim有关系的弹出
    static Rule notificationRule(boolean isUIForeground) {
        // The base mask is 1|2|4|8 = 15, and isUIForeground true adds 128 to give 143. The
        // argument only decides whether check() will later query the foreground state; it blocks
        // nothing by itself.
        Rule flagsRule = new Rule()
                // UI已安装
                .addRule(FLAGS_UI_INSTALLED)
                // 通知开关已打开
                .addRule(FLAGS_NOTIFY_SWITCH_ON)
                // 允许后台服务
                .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)
                // 允许隐私后弹出
                .addRule(FLAGS_ALLOW_PRIVACY);
        if (isUIForeground) {
            // UI在前台不弹出
            flagsRule.addRule(FLAGS_UI_FOREGROUND);
        }
        return flagsRule;
    }

    // 锁屏通知规则
    static Rule screenLockNotificationRule() {
        // Same first three checks as the general notification rule, but with no privacy check; the
        // region must be China instead.
        return new Rule()
                // UI已安装
                .addRule(FLAGS_UI_INSTALLED)
                // 通知开关已打开
                .addRule(FLAGS_NOTIFY_SWITCH_ON)
                // 允许后台服务
                .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)

                .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
    }

    // UI常驻通知规则
    static Rule residentNotificationRule() {
        // Unlike the other notification presets, this one does not require the notify switch to be
        // on.
        return new Rule()
                // UI已安装
                .addRule(FLAGS_UI_INSTALLED)
                // 允许后台服务
                .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)
                // 允许隐私后弹出
                .addRule(FLAGS_ALLOW_PRIVACY);
    }

    // 营销通知规则
    static Rule marketingNotificationRule() {
        return new Rule()
                // UI已安装
                .addRule(FLAGS_UI_INSTALLED)
                // 通知开关已打开
                .addRule(FLAGS_NOTIFY_SWITCH_ON)
                // 允许后台服务
                .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)

                .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
    }



    // 退出弹窗需要考虑语义：是否允许隐私，是否允许后台服务
    static Rule leaveAfterDialogRule() {
        // The widest preset: it also blocks during an OTA upgrade, while a VSim is opening and
        // while the UI is in the foreground, and the UI-version bit makes check() request a silent
        // upgrade first.
        return new Rule()
            // UI已安装
            .addRule(FLAGS_UI_INSTALLED)
            // 漫游开关已打开
            .addRule(FLAGS_TRAVEL_SWITCH_ON)
            // 允许后台服务
            .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)
            // 允许隐私后弹出
            .addRule(FLAGS_ALLOW_PRIVACY)
            // OTA升级过程中暂不弹出
            .addRule(FLAGS_OTA_PROCESS)
            .addRule(FLAGS_VSIM_OPENING)
            // UI前台且开关开启时暂不弹出
            .addRule(FLAGS_UI_FOREGROUND_VSIM_OPENED)
            // 检查UI版本并尝试升级
            .addRule(FLAGS_CHECK_UI_VERSION)
            // UI在前台不弹出
            .addRule(FLAGS_UI_FOREGROUND)
            .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);

    }

    // 出国弹窗
    public static Rule leaveBeforeDialogRule() {
        // Privacy is read when the rule is built, not when check() runs, so a rule kept across a
        // privacy change keeps the old set. Only the privacy-allowed branch adds the
        // background-service check, and neither branch adds FLAGS_ALLOW_PRIVACY.
        if (PrivacyUtils.isAllowPrivacy()) {
            return new Rule()
                    .addRule(FLAGS_OTA_PROCESS)
                    // UI已安装
                    .addRule(FLAGS_UI_INSTALLED)
                    // 漫游开关已打开
                    .addRule(FLAGS_TRAVEL_SWITCH_ON)
                    // 允许后台服务
                    .addRule(FLAGS_ALLOW_BACKGROUND_SERVICE)
                    .addRule(FLAGS_VSIM_OPENING)
                    // UI在前台不弹出
                    .addRule(FLAGS_UI_FOREGROUND)
                    // 检查UI版本并尝试升级
                    .addRule(FLAGS_CHECK_UI_VERSION)
                    .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
        }else{
            return new Rule()
                    .addRule(FLAGS_OTA_PROCESS)
                    // UI已安装
                    .addRule(FLAGS_UI_INSTALLED)
                    // 漫游开关已打开
                    .addRule(FLAGS_TRAVEL_SWITCH_ON)
                    .addRule(FLAGS_VSIM_OPENING)
                    // UI在前台不弹出
                    .addRule(FLAGS_UI_FOREGROUND)
                    // 检查UI版本并尝试升级
                    .addRule(FLAGS_CHECK_UI_VERSION)
                    .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
        }
    }

    // 主动弹窗需要考虑语义：中国用户，前台UI
    static Rule dialogSmartSimpleRule() {
        // Has no installation or privacy check: only the travel switch, the UI not being in the
        // foreground and the China region are tested.
        return new Rule()
            // 漫游开关已打开
            .addRule(FLAGS_TRAVEL_SWITCH_ON)
            // UI在前台不弹出
            .addRule(FLAGS_UI_FOREGROUND)

            // 非中国区域不弹出
            .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
    }

    static Rule notificationSimpleRule() {
        return new Rule().addRule(FLAGS_NOTIFY_SWITCH_ON);
    }

    static Rule notificationSimpleRuleChina() {
        return new Rule().addRule(FLAGS_NOTIFY_SWITCH_ON)

                .addRule(FLAGS_CHECK_OVERSEA_SUPPORT);
    }

    /**
     * Adding 0 leaves flags at 0, so check() skips every condition and returns true.
     */
    static Rule noneRule() {
        return new Rule().addRule(FLAGS_NONE);
    }

    // 返回自身以支持链式调用
    Rule addRule(final int bitFlags) {
        // OR makes adding order-free and repeatable: adding 2 to 15 keeps 15, while adding 128
        // gives 143.
        flags = flags | bitFlags;
        return this;
    }

    /**
     * 按标志位逐项检查是否允许弹出。
     */
    public boolean check() {
        // Runs before any early return, so the silent upgrade is requested even when the pop-up is
        // then rejected; it never affects the result.
        if (checkUiVersion()) {
            Logger.i(TAG, "try to check and update UI");
            // 触发静默升级
            Hive.INST.route(UpgradeService.class).trySlientUpgradeProcess();
        }

        // Each test reads its own bit first, so a service or setting is only queried when the rule
        // asks for it. The first failure logs and returns false, and later conditions are not
        // evaluated.
        if (this.checkOtaProcess() && Hive.INST.route(UpgradeService.class)
                .isProcessing(UpgradeConstants.UpgradeType.OTA_UPGRADE)) {
            Logger.i(TAG, "OTA processing. Cancel it.");
            // 升级过程中取消弹出
            return false;
        }

        if (this.checkUiInstalled() && !VSimPackageUtils.isUiApkInstalled()) {
            Logger.i(TAG, "notifyDialog UI is not install");
            return false;
        }

        if (this.checkNotifySwitchOn() && !PrivacyUtils.isNotifySwitchOn(false)) {
            Logger.i(TAG, "NotifySwitch is turn off, ignore");
            return false;
        }

        if (this.checkTravelSwitchOn() && !PrivacyUtils.isTravelSwitchOn(false)) {
            Logger.i(TAG, "travelSwitch is turn off, ignore");
            return false;
        }

        if (this.checkAllowBackgroundService() && !PrivacyUtils.isAllowBackgroundService()) {
            Logger.i(TAG, "notifyDialog failed, BackgroundService forbid");
            return false;
        }

        return othersRuleCheck();
    }

    /**
     * Second half of check(), reached only after the upgrade, install, switch and
     * background-service conditions pass. It returns true only if none of the remaining enabled
     * conditions fails.
     */
    private boolean othersRuleCheck() {
        if (this.checkAllowPrivacy() && !PrivacyUtils.isAllowPrivacy()) {
            Logger.i(TAG, "notifyDialog failed, allowPrivacy forbid");
            return false;
        }

        if (this.checkVSimOpening() && SupportInterface.getInstance().isVSimOpening()) {
            Logger.i(TAG, "notifyDialog VSim is opening");
            return false;
        }


        // Blocks only when the UI is in the foreground and the stored switch is on.
        // FLAGS_UI_FOREGROUND below blocks on the foreground state alone.
        if (this.checkUiForegroundVSimOpened() && VSimPackageUtils.isUiForeground()
                && SupportSpManager.getInstance().isSwitchOn()) {
            Logger.i(TAG, "notifyDialog UI is Foreground and switch is on");
            return false;
        }

        if (this.checkUiForeground() && VSimPackageUtils.isUiForeground()) {
            Logger.i(TAG, "notify UI is Foreground ");
            return false;
        }

        // Inverse of the allow-privacy test: with this bit set, the pop-up is rejected while
        // privacy is allowed.
        if (this.checkDisallowPrivacy() && PrivacyUtils.isAllowPrivacy()) {
            Logger.i(TAG, "notifyDialog failed, disallowPrivacy forbid");
            return false;
        }

        // The region comes from the local RegionService; any region other than China rejects the
        // pop-up.
        if (this.checkSupportOversea() && !Hive.INST.routeLocal(RegionService.class).isRegionChina()) {
            Logger.i(TAG, "notifyDialog failed, not support oversea, forbid");
            return false;
        }
        return true;
    }

    /**
     * Each checkX masks a single bit. For notificationRule(false) flags is 15, so 15 & 1 = 1 gives
     * true here, while checkTravelSwitchOn gives 15 & 512 = 0, which is false.
     */
    boolean checkUiInstalled() {
        final int flag = flags & FLAGS_UI_INSTALLED;
        return flag != 0;
    }

    boolean checkNotifySwitchOn() {
        final int flag = flags & FLAGS_NOTIFY_SWITCH_ON;
        return flag != 0;
    }

    private boolean checkTravelSwitchOn() {
        final int flag = flags & FLAGS_TRAVEL_SWITCH_ON;
        return flag != 0;
    }

    private boolean checkUiVersion() {
        final int flag = flags & FLAGS_CHECK_UI_VERSION;
        return flag != 0;
    }

    boolean checkAllowBackgroundService() {
        final int flag = flags & FLAGS_ALLOW_BACKGROUND_SERVICE;
        return flag != 0;
    }

    boolean checkAllowPrivacy() {
        final int flag = flags & FLAGS_ALLOW_PRIVACY;
        return flag != 0;
    }

    boolean checkOtaProcess() {
        final int flag = flags & FLAGS_OTA_PROCESS;
        return flag != 0;
    }

    boolean checkVSimOpening() {
        return (flags & FLAGS_VSIM_OPENING) != 0;
    }

    boolean checkUiForegroundVSimOpened() {
        final int flag = flags & FLAGS_UI_FOREGROUND_VSIM_OPENED;
        return flag != 0;
    }

    private boolean checkUiForeground() {
        final int flag = flags & FLAGS_UI_FOREGROUND;
        return flag != 0;
    }

    private boolean checkDisallowPrivacy() {
        final int flag = flags & FLAGS_DISALLOW_PRIVACY;
        return flag != 0;
    }

    /**
     * Tests bit 2048, which othersRuleCheck uses as its last condition to require the China
     * region.
     */
    boolean checkSupportOversea() {
        final int flag = flags & FLAGS_CHECK_OVERSEA_SUPPORT;
        return flag != 0;
    }
}
