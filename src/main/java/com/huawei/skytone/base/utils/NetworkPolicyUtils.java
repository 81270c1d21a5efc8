/*
 * Reads and sets this app's per-UID network access policy through HwNetworkPolicyManager, using
 * the UID from the vsim utility service. Both methods do nothing below Android N and catch every
 * Throwable. The reader reports enabled whenever the policy cannot be read or is neither 0 nor 1.
 */
package com.huawei.skytone.base.utils;

import android.net.HwNetworkPolicyManager;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.vsim.VSimUtilService;

/**
 * 网络访问策略工具类
 *
 */

public class NetworkPolicyUtils {
    private static final String TAG = "NetworkPolicyUtils";

    public static final int NETWORK_ENABLED = 0;

    public static final int NETWORK_DISABLED = 1;

    /**
     * 获取自己的网络访问策略
     * @return 网络策略，0：enable, 1: disable
     */
    public static int getMyNetworkPolicy() {
        // Every failure path returns NETWORK_ENABLED, so callers see disabled only when the
        // manager actually returns 1.
        if (!SysUtils.isNOrLater()) {
            LogX.i(TAG, "EMUI version lower than N. Does not support query network policy.");
            return NETWORK_ENABLED;
        }

        try {
            int uid = Hive.INST.route(VSimUtilService.class).getMyUid();
            // A UID of zero or below is treated as unknown and reported as enabled.
            if (uid <= 0) {
                return NETWORK_ENABLED;
            }

            HwNetworkPolicyManager netPolicyManager = HwNetworkPolicyManager
                    .from(ContextUtils.getApplicationContext());
            if (netPolicyManager == null) {
                LogX.e(TAG,"Get HwNetworkPolicyManager null!");
                return NETWORK_ENABLED;
            }

            int policy = netPolicyManager.getHwUidPolicy(uid);
            LogX.i(TAG, "My network policy: " + policy);
            if (!checkPolicyValid(policy)) {
                LogX.e(TAG,"Get network policy not valid!");
                return NETWORK_ENABLED;
            }

            return policy;
        } catch (Throwable e) {
            LogX.e(TAG, "getMyNetworkPolicy error:" + e.toString());
            return NETWORK_ENABLED;
        }
    }

    /**
     * 允许自己联网
     */
    public static void enableMyNetworkPolicy() {
        if (!SysUtils.isNOrLater()) {
            LogX.i(TAG, "EMUI version lower than N. Does not support enable network policy.");
            return;
        }

        try {
            int uid = Hive.INST.route(VSimUtilService.class).getMyUid();
            // Without a usable UID or manager, nothing is changed and no error reaches the caller.
            if (uid <= 0) {
                return;
            }

            HwNetworkPolicyManager netPolicyManager = HwNetworkPolicyManager
                    .from(ContextUtils.getApplicationContext());
            if (netPolicyManager == null) {
                LogX.e(TAG,"Get HwNetworkPolicyManager null!");
                return;
            }

            netPolicyManager.setHwUidPolicy(uid, NETWORK_ENABLED);
            // Reading the policy back after the write logs whether it took effect; the write's
            // outcome is not otherwise checked.
            LogX.i(TAG, "After enable network policy: " + getMyNetworkPolicy());
        } catch (Throwable e) {
            LogX.e(TAG, "enableMyNetworkPolicy error:" + e.toString());
        }
    }

    private static boolean checkPolicyValid(int policy) {
        return (policy == NETWORK_ENABLED) || (policy == NETWORK_DISABLED);
    }
}
