/*
 * Swaps the per-subscription TelephonyManager lookups for int-parameter variants, some under
 * ForPhone names, and overrides only the methods that read them. Every other call stays with
 * LollipopInterface. The fields share the parent's names but are private to each class, so the
 * parent's methods keep their long-based bindings.
 */
package com.huawei.android.vsim.interfaces.impl;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Method;

/**
 * Telephony reflection for Lollipop MR1, where the ids are passed as int.
 *
 */
public class LollipopMR1Interface extends LollipopInterface {
    public static final String TAG = "LollipopMR1Interface";

    /**
     * Bound to getNetworkOperatorForPhone(int) instead of the parent's long-keyed
     * getNetworkOperator.
     */
    private final Method METHOD_getNetworkOperator = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkOperatorForPhone", int.class);

    private final Method METHOD_getNetworkOperatorName = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkOperatorName", int.class);

    private final Method METHOD_getNetworkType = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkType", int.class);

    private final Method METHOD_getNetworkCountryIso = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getNetworkCountryIsoForPhone", int.class);

    private final Method METHOD_isNetworkRoaming = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "isNetworkRoaming", int.class);

    private final Method METHOD_getSubscriberId = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
        "getSubscriberId", int.class);

    @Override
    public String getNetworkOperator(int subId) {
        return (String)Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperator, subId);
    }

    @Override
    public String getNetworkOperatorName(int subId) {
        // Unlike the parent, a literal "null" string is passed through unchanged.
        return (String)Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperatorName, subId);
    }

    @Override
    public int getNetworkType(int subId) {
        Integer infoType = (Integer)Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkType, subId);
        if (infoType != null) {
            return infoType;
        }
        LogX.e(TAG, "AP interface return error!");
        // -5 marks no result, as in the parent.
        return -5;
    }

    @Override
    public String getNetworkCountryIso(int subId) {
        // Resolved to getNetworkCountryIsoForPhone(int).
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkCountryIso, subId);
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        // false is the fallback when the call yields nothing.
        return (Boolean)Reflect.invoke(getDefaultTelephonyManager(), false, METHOD_isNetworkRoaming, subId);
    }

    @Override
    public String getSubscriberId(int subId) {
        // Negative ids return null before any reflective call.
        if (subId < 0) {
            LogX.d(TAG, "invalid subId");
            return null;
        }
        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getSubscriberId, subId);
    }
}
