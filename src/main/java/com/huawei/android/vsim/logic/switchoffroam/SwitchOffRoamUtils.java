/*
 * Turns off data roaming on both SIM slots when a chain of preconditions holds, and records
 * whether the roaming state changed. doSwicthOffRoam checks the order type, Android Q or later,
 * the SwitchOffRoamConfig function value and the intelligence switch, then reads both slots
 * through isDataRoaming, calls offDataRoam for slots 0 and 1, and reads them again to compare. The
 * comparison is both saved into RoamSwitchStateConfig and returned. offDataRoam reaches
 * TelephonyManager methods through reflection, and only after the permission and subscription
 * checks pass.
 */
package com.huawei.android.vsim.logic.switchoffroam;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Pair;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.constant.SupportConstant;

import java.lang.reflect.Method;

/**
 * 关闭数据漫游
 *
 */
public final class SwitchOffRoamUtils {

    private static final String TAG = "SwitchOffRoamUtils";

    public static boolean doSwicthOffRoam() {

        // Trial coupon orders leave roaming untouched, and this check runs before every other
        // gate.
        if (VSimStatus.getCurrentOrderType() == SupportConstant.OrderType.TRIAL_COUPON.value()) {
            LogX.d(TAG, "trial coupon. ");
            return false;
        }

        // 判断低于10的版本，不执行相关操作
        if (!SysUtils.isQOrLater()) {
            LogX.d(TAG, "lower Q version. ");
            return false;
        }

        // 根据switchOffRoamingFun判断是否启动switchoff，0：关闭
        SwitchOffRoamConfig switchOffRoamConfig = Hive.INST.route(ConfigurableService.class).getConfigurable(SwitchOffRoamConfig.class);
        // Only the value 0 disables the feature; any other value, negatives included, lets the
        // method continue.
        if (switchOffRoamConfig.getSwitchOffRoamingFun() == 0) {
            LogX.d(TAG, "switchoffroam is off. ");
            return false;
        }

        // 智能开关为关，不修改数据漫游
        if (!Hive.INST.route(PrivacyService.class).isIntelligenceSwitchOn()) {
            LogX.d(TAG, "intelligence swicth is off. ");
            return false;
        }

        // 数据漫游为关，无需再处理
        Pair<Boolean, Boolean> isDataRoam = isDataRoaming();
        // Work continues if either slot reports roaming on; both false, which is also what slots
        // without a card report, ends here.
        if (!isDataRoam.first && !isDataRoam.second) {
            LogX.d(TAG, "dataRoaming is off. ");
            return false;
        }

        // 关闭两个卡槽的数据漫游
        for (int number = 0; number < 2; number++) {
            offDataRoam(number);
        }

        // 判断数据漫游开关状态是否发生变化
        boolean changed = !isDataRoaming().equals(isDataRoam);
        LogX.d(TAG, "ffRoam: " + changed);
        // 保存漫游开关状态
        Hive.INST.route(ConfigurableService.class).saveConfigurable(RoamSwitchStateConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        saveRoamSwitchState((RoamSwitchStateConfig) configurable);
                    }

                    public void saveRoamSwitchState(RoamSwitchStateConfig roamSwitch) {
                        roamSwitch.setRoamSwitchState(changed);
                    }
                });
        return changed;
    }

    /**
     * 查看数据漫游开关是否打开
     * @return 两张卡的数据漫游开关状态
     */
    public static Pair<Boolean, Boolean> isDataRoaming() {
        // Each slot stays false when it has no SIM card or when the system is older than Q.
        boolean isDataRoaming0 = false;
        boolean isDataRoaming1 = false;
        for (int number = 0; number < 2; number++) {
            if (!Hive.INST.route(ApService.class).hasIccCard(number)) {
                continue;
            }
            if (!SysUtils.isQOrLater()) {
                // Below Q the loop stops at the first slot that has a card, so both values stay
                // false.
                break;
            }
            // From Q on, ApService's isNetworkRoaming reads the slot's data roaming setting, the one
            // offDataRoam switches off, and doSwicthOffRoam compares it before and after.
            if (number == 0) {
                isDataRoaming0 = Hive.INST.route(ApService.class).isNetworkRoaming(number);
            } else {
                isDataRoaming1 = Hive.INST.route(ApService.class).isNetworkRoaming(number);
            }
        }
        return new Pair<Boolean, Boolean>(isDataRoaming0, isDataRoaming1);
    }

    /**
     * 关闭Android10及以上版本数据漫游开关
     * @return Boolean型值，结果是否成功
     */
    public static boolean offDataRoam(int phoneId) {
        if (!SysUtils.isQOrLater()) {
            LogX.e(TAG, "Failed to get data roaming state! Current sdk version is less than Q: " + Build.VERSION.SDK_INT);
            return false;
        }

        // 判断是否拥有相关权限，有就继续，没有就直接返回结果值。
        Context context = ContextUtils.getApplicationContext();
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other value means the permission
        // is missing and nothing is changed.
        if (context.checkSelfPermission("android.permission.MODIFY_PHONE_STATE") != 0) {
            LogX.e(TAG, "Failed to get data roaming state! Permission required: android.permission.MODIFY_PHONE_STATE");
            return false;
        }

        // 获取SubscriptionManager对象
        SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
        if (subscriptionManager == null) {
            LogX.e(TAG, "Failed to get data roaming state! Can't get SubscriptionManager from system.");
            return false;
        }

        // phoneId is used directly as the SIM slot index; a slot with no active subscription
        // yields null.
        SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(phoneId);
        if (subscriptionInfo == null) {
            LogX.w(TAG, "Failed to get data roaming state! Sim card doesn't exist. slotId:" + phoneId);
            return false;
        }

        final Class<?> clsTm = Reflect.getClass("android.telephony.TelephonyManager");
        // getDefault is invoked with a null receiver as a static call, and the instance it returns
        // then builds a TelephonyManager bound to subId.
        final Method method0 = Reflect.getMethod(clsTm, "getDefault");
        final Object methodObj0 = Reflect.invoke(null, method0);

        final Method method1 = Reflect.getMethod(clsTm, "createForSubscriptionId", int.class);
        final int subId = subscriptionInfo.getSubscriptionId();
        Logger.i(TAG, "subscriptionId: " + subId);
        final Object subTm = Reflect.invoke(methodObj0, method1, subId);

        final Method method2 = Reflect.getMethod(clsTm, "setDataRoamingEnabled", boolean.class);
        // Roaming is disabled on the object for this subscription, and the method returns true once this
        // call has been made, whatever it actually did.
        Reflect.invoke(subTm, method2, false);
        return true;
    }

}
