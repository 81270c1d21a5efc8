/*
 * Routes virtual-SIM enable, card swap and APN switching through a single Bundle-based platform
 * enableVSim, selected by an operation code. isSupportNewEnableCap gates each route: both
 * reflected methods must exist, platform capability must be at least 4, the chip must not be
 * Hi3660, and the framework must report the operation as supported. When the gate fails,
 * enableVSim and setApn fall back to the NInterface path, but swapHardCard returns -5. Bundles
 * carry the caller's parameters under fixed keys and add a batch-wafer flag on such devices.
 * Volte, NR and dual-IMS queries are plain reflective lookups, and a null result counts as false.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.os.Bundle;
import android.util.Log;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;

import java.lang.reflect.Method;

/**
 * 华为O产品接口适配
 **/
public class OInterface extends NInterface {
    public static final String TAG = "OInterface";

    /**
     * slot id 无效值
     */
    private static final int INVALID_SLOT_ID = -1;
    /**
     * 交换硬卡操作
     */
    private static final int OP_TYPE_SWAP_HARD_CARD = 6;
    /**
     * enableVSim set spn and cs rule
     */
    private static final int VSIM_OP_ENABLEVSIM_SETSPN_AND_RULE = 7;
    /**
     * 切换apn to vsim
     */
    private static final int VSIM_OP_SET_APN = 2;

    private static final String ENABLE_PARA_IMSI = "imsi";
    private static final String ENABLE_PARA_CARDTYPE = "cardType";
    private static final String ENABLE_PARA_APNTYPE = "apnType";
    private static final String ENABLE_PARA_ACQORDER = "acqorder";
    private static final String ENABLE_PARA_TAPATH = "tapath";
    private static final String ENABLE_PARA_VSIMLOC = "vsimloc";
    private static final String ENABLE_PARA_CHALLENGE = "challenge";
    private static final String ENABLE_PARA_CARD_IN_MODEM1 = "cardInModem1";
    /**
     * 异限HiCard标记位
     */
    private static final String ENABLE_PARA_BATCH_WAFER = "batchWafer";

    /**
     * Takes an operation code plus a Bundle; together with the per-operation query below, it
     * defines the Oreo framework interface.
     */
    private final Method METHOD_enableVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "enableVSim", int.class, Bundle.class);

    private final Method METHOD_isSupportVSimByOperation = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "isSupportVSimByOperation", int.class);

    private final Method METHOD_isVolteAvailable = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "isVolteAvailable", int.class);

    private final Method METHOD_isNrSupported = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "isNrSupported");

    private final Method METHOD_isDualImsSupported = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "isDualImsSupported");

    @Override
    public boolean isSupportNewEnableCap(int enableOp) {
        if (!isSupportOreoFrameworkInterface()) {
            LogX.d(TAG, "isSupportOreoFrameworkInterface:false");
            return false;
        }
        // The && chain short-circuits, so the per-operation reflective query runs only after the
        // capability and chip checks pass.
        boolean result = getVSimPlatformCapability() >= 4 &&
                !PlatformUtils.isHi3660Chip() && isSupportVSimByOperation(enableOp);
        LogX.i(TAG, "isSupportNewEnableCap cap:" + enableOp + " result: " + result);
        return result;
    }

    @Override
    public int swapHardCard(String imsi, int cardType, int quickEnable, String acqOrder,
            String tapath, int vsimLoc, String challenge, int cardInModem1) {
        // Swapping has no older fallback, so an unsupported capability is reported as -5.
        if (!isSupportNewEnableCap(OP_TYPE_SWAP_HARD_CARD)) {
            return -5;
        }
        // Passing supportSwap true makes the bundle null when cardInModem1 lies outside 0..2.
        Bundle bundle = createEnableBundle(
                imsi, cardType, quickEnable, acqOrder, tapath, vsimLoc, challenge, true, cardInModem1);
        if (bundle == null) {
            return -5;
        }
        return enableVSim(OP_TYPE_SWAP_HARD_CARD, bundle);
    }

    /**
     * Unlike the enable bundle, this one has no acqorder, vsimloc or cardInModem1 keys.
     */
    private Bundle createApnBundle(String imsi, int cardType, int apnType,
            String tapath, String challenge) {
        Bundle bundle = new Bundle();
        bundle.putString(ENABLE_PARA_IMSI, imsi);
        bundle.putInt(ENABLE_PARA_CARDTYPE, cardType);
        bundle.putInt(ENABLE_PARA_APNTYPE, apnType);
        bundle.putString(ENABLE_PARA_TAPATH, tapath);
        bundle.putString(ENABLE_PARA_CHALLENGE, challenge);
        if (PlatformUtils.isBatchWafer()) {
            LogX.i(TAG, "set apn in batch wafer.");
            bundle.putInt(ENABLE_PARA_BATCH_WAFER, 1);
        }
        return bundle;
    }

    /**
     * Forwards INVALID_SLOT_ID; with supportSwap false the slot is neither range-checked nor
     * stored.
     */
    private Bundle createEnableBundle(String imsi, int cardType, int quickEnable, String acqOrder,
            String tapath, int vsimLoc, String challenge, boolean supportSwap) {
        // 不传卡槽ID
        return createEnableBundle(
                imsi, cardType, quickEnable, acqOrder, tapath, vsimLoc, challenge, supportSwap, INVALID_SLOT_ID);
    }

    private Bundle createEnableBundle(String imsi, int cardType, int quickEnable, String acqOrder,
            String tapath, int vsimLoc, String challenge, boolean supportSwap, int cardInModem1) {
        Bundle bundle = new Bundle();
        bundle.putString(ENABLE_PARA_IMSI, imsi);
        bundle.putInt(ENABLE_PARA_CARDTYPE, cardType);
        // The quickEnable value is stored under the apnType key.
        bundle.putInt(ENABLE_PARA_APNTYPE, quickEnable);
        bundle.putString(ENABLE_PARA_ACQORDER, acqOrder);
        bundle.putString(ENABLE_PARA_TAPATH, tapath);
        bundle.putInt(ENABLE_PARA_VSIMLOC, vsimLoc);
        bundle.putString(ENABLE_PARA_CHALLENGE, challenge);
        if (supportSwap) {
            // For example, -1 or 3 yields null, while 1 is stored and logged.
            if (cardInModem1 > 2 || cardInModem1 < 0) {
                return null;
            }
            bundle.putInt(ENABLE_PARA_CARD_IN_MODEM1, cardInModem1);
            Log.i(TAG, "Try to set slotId(" + cardInModem1 + ") to modem1");
        }
        // The flag is present only on batch-wafer devices, with value 1.
        if (PlatformUtils.isBatchWafer()) {
            LogX.i(TAG, "enable vism in batch wafer.");
            bundle.putInt(ENABLE_PARA_BATCH_WAFER, 1);
        }
        return bundle;
    }

    @Override
    public int enableVSim(String imsi, int cardType, int quickEnable, String acqOrder,
            String tapath, int vsimLoc, String challenge, boolean setSpnAndRule) {
        if (!isSupportNewEnableCap(VSIM_OP_ENABLEVSIM_SETSPN_AND_RULE)) {
            return super.enableVSim(imsi, cardType, quickEnable, acqOrder,
                    tapath, vsimLoc, challenge, setSpnAndRule);
        }
        Bundle bundle = createEnableBundle(imsi, cardType, quickEnable,
                acqOrder, tapath, vsimLoc, challenge, false);
        if (bundle == null) {
            return -5;
        }
        // The spn and rule extras are added only on request, after the bundle is built.
        if (setSpnAndRule) {
            bundle.putString("spn", "SkyTone");
            bundle.putInt("rule", 3);
        }
        return enableVSim(VSIM_OP_ENABLEVSIM_SETSPN_AND_RULE, bundle);
    }

    @Override
    public int setApn(String imsi, int cardType, int apnType,
            String tapath, String challenge) {
        if (!isSupportNewEnableCap(VSIM_OP_SET_APN)) {
            return super.setApn(imsi, cardType, apnType, tapath, challenge);
        }
        // Sends the APN switch through the same Bundle entry point, using operation code 2.
        return enableVSim(VSIM_OP_SET_APN, createApnBundle(imsi, cardType, apnType, tapath,
                challenge));
    }

    @Override
    public boolean isSupportDualIms() {
        // Passes Boolean.FALSE to Reflect.invoke ahead of the method, unlike the other queries
        // here, and casts the result straight to boolean.
        return (Boolean) Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_isDualImsSupported);
    }

    private boolean isSupportOreoFrameworkInterface() {
        // Both lookups must resolve; isSupportNewEnableCap checks this before any platform call.
        return (METHOD_enableVSim != null) && (METHOD_isSupportVSimByOperation != null);
    }

    /**
     * The shared entry for every Bundle-based operation; a null result becomes -5.
     */
    protected int enableVSim(int op, Bundle param) {
        Integer result = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(),
                METHOD_enableVSim, op, param);
        return result != null ? result : -5;
    }

    /**
     * 查询op操作的能力
     *
     * @param op 需要查询的操作类型
     * @return true:该操作支持，false：不支持
     */
    private boolean isSupportVSimByOperation(int op) {
        Boolean isSupport = (Boolean) Reflect.invoke(getDefaultHwTelephonyManager(),
                METHOD_isSupportVSimByOperation, op);
        LogX.i(TAG, "isSupportVSimByOperation(" + op + "):" + isSupport);
        // A null result, such as from an unresolved method, counts as unsupported.
        return isSupport != null ? isSupport : false;
    }

    /**
     * 检测指定卡槽是否支持volte<br/>
     *
     * @param slot 需要检测的卡槽<br/>
     */
    @Override
    public boolean isVolteAvailable(int slot) {
        Boolean isAvailable = (Boolean) Reflect.invoke(getDefaultHwTelephonyManager(),
                METHOD_isVolteAvailable, slot);
        // A null result counts as Volte unavailable.
        return isAvailable != null ? isAvailable : false;
    }

    @Override
    public boolean isNrSupported() {
        //过滤掉EMUI 10.1以下版本
        if (!EmuiBuildVersion.isEmui101()) {
            // The version check comes before the reflective call, so older versions never query
            // the platform.
            LogX.i(TAG, "emui version less than 10.1, not support NR");
            return false;
        }
        Boolean isSupport = (Boolean) Reflect.invoke(getDefaultHwTelephonyManager(),
                METHOD_isNrSupported);
        LogX.i(TAG, "isNrSupported: " + isSupport);
        // A null result counts as NR unsupported.
        return isSupport != null ? isSupport : false;
    }

}
