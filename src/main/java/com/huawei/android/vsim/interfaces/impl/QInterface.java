/*
 * Reads per-slot telephony data (operator name and code, country ISO, subscriber id, network type,
 * data state) for the Q level, on top of OInterface, mostly through reflective Method handles that
 * are resolved once in the field initializers and shared by the methods. Slot 2 skips subscription
 * lookup and calls HwTelephonyManager's VSim-specific methods with no argument. Other slots are
 * first mapped to a subscription id by getSubId, checked by isSubIdValid, and only then passed to
 * the TelephonyManager overloads that take a subId. isNetworkRoaming is the exception: it uses
 * public SDK calls directly, guarded by version and permission checks.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Method;

/**
 * Adapt to Q interfaces.
 *
 * @see OInterface
 */
public class QInterface extends OInterface {
    public final static String TAG = "QInterface";
    // getNetworkOperatorName(int subId)
    private final Method METHOD_getNetworkOperatorName
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkOperatorName", int.class);

    // getVSimNetworkOperatorName()
    private final Method METHOD_getVSimNetworkOperatorName
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkOperatorName");

    // getVSimNetworkType()
    private final Method METHOD_getVSimNetworkType
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkType");

    /**
     * Resolved on the ServiceStateEx class with a ServiceState parameter; getNetworkTypeWithNr
     * passes it the state that the next handle fetches.
     */
    private final Method METHOD_getConfigRadioTechnology
            = Reflect.getMethod(CLASS_SERVICE_STATE_EX, "getConfigRadioTechnology", ServiceState.class);

    /**
     * Per-subscription ServiceState lookup, the first of the two reflective steps in
     * getNetworkTypeWithNr.
     */
    private final Method METHOD_getServiceStateForSubscriber
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getServiceStateForSubscriber", int.class);

    /**
     * Protected rather than private, so subclasses can invoke it too; isNsaState passes its count
     * argument straight through as the int parameter.
     */
    protected final Method METHOD_isNsaState
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "isNsaState", int.class);

    // getVSimNetworkOperator()
    private final Method METHOD_getVSimNetworkOperator
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkOperator");

    // getNetworkOperator(int subId)
    private final Method METHOD_getNetworkOperator
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkOperator", int.class);

    // getVSimNetworkCountryIso()
    private final Method METHOD_getVSimNetworkCountryIso
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimNetworkCountryIso");

    // getNetworkCountryIso(int subId)
    private final Method METHOD_getNetworkCountryIso
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getNetworkCountryIso", int.class);

    // getVSimSubscriberId()
    private final Method METHOD_getVSimSubscriberId
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getVSimSubscriberId");

    // getSubscriberId(int subId)
    private final Method METHOD_getSubscriberId
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getSubscriberId", int.class);

    // setDataEnabled(int subId, boolean enable)
    private final Method METHOD_setDataEnabledWithSubId
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "setDataEnabled", int.class, boolean.class);

    // getDataEnabled()
    private final Method METHOD_getDataEnabled
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDataEnabled");

    // getDataEnabled(int subId)
    private final Method METHOD_getDataEnabledWithSubId
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDataEnabled", int.class);

    // getSubId(int slotId)
    private final Method METHOD_GET_SUB_ID
            = Reflect.getMethod(CLASS_SUBSCRIPTION_MANAGER_EX, "getSubId", int.class);

    // isCTSimCard
    private final Method METHOD_isCTSimCard
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "isCTSimCard", int.class);

    /**
     * Reports false unconditionally, without inspecting the device.
     */
    @Override
    public boolean isRootDevice() {
        return false;
    }

    /**
     * Slot 2 asks HwTelephonyManager for the VSim operator name. Slots 0 and 1 are converted to a
     * subscription id first, and null is returned when that id is below 1, which includes the -1
     * that getSubId gives on lookup failure.
     */
    @Override
    public String getNetworkOperatorName(int slotId) {
        LogX.d(TAG, "getNetworkOperatorName slotId = " + slotId);
        if (slotId == 2) {
            return (String) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_getVSimNetworkOperatorName);
        }

        int subId = getSubId(slotId);
        if (!isSubIdValid(subId)) {
            return null;
        }

        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperatorName, subId);
    }

    /**
     * Returns -5 when result stays null: either the slot-2 call returned nothing, or the
     * subscription id was below 1. getNetworkTypeWithNr never returns null and supplies its own -5
     * on failure.
     */
    @Override
    public int getNetworkType(int slotId) {
        LogX.d(TAG, "getNetworkType slotId = " + slotId);
        Integer result = null;
        if (slotId == 2) {
            result = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimNetworkType);
        } else {
            int subId = getSubId(slotId);
            if (isSubIdValid(subId)) {
                result = getNetworkTypeWithNr(subId);
            }
        }

        if (result != null) {
            return result;
        }

        LogX.e(TAG, "AP interface return error!");

        return -5;
    }

    /**
     * Gets the network type from the service state of the given subscription.
     *
     * @param subId sim SubId
     * @return the network type
     */
    protected int getNetworkTypeWithNr(int subId) {
        // Two reflective steps: fetch the ServiceState for subId, then hand it to
        // getConfigRadioTechnology. A null state and a null radio technology both end in -5.
        ServiceState serviceState =
                (ServiceState) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getServiceStateForSubscriber, subId);
        LogX.d(TAG, "getNetworkTypeWithNr state = " + serviceState);
        if (serviceState != null) {
            Integer result =
                (Integer) Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getConfigRadioTechnology, serviceState);
            if (result != null) {
                return result;
            }
        } else {
            LogX.e(TAG, "service state is null, return error!");
            return -5;
        }
        return -5;
    }

    /**
     * A null reflective result maps to false, because unboxing null in the cast below would throw
     * NullPointerException.
     */
    @Override
    public boolean isNsaState(int count) {
        Object result = Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_isNsaState, count);
        if (result == null) {
            return false;
        }
        return (boolean) result;
    }

    /**
     * Answers whether data roaming is enabled for the subscription active in slotId. Every failed
     * precondition and any exception yield false, so a false result does not distinguish
     * "disabled" from "could not be determined".
     */
    @Override
    public boolean isNetworkRoaming(int slotId) {
        try {
            // isDataRoamingEnabled, called below, needs API 29 (Q), so earlier releases stop here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                LogX.e(TAG, "Failed to get data roaming state! " +
                            "Current sdk version is less than Q: " + Build.VERSION.SDK_INT);
                return false;
            }
            Context context = ContextUtils.getApplicationContext();
            // READ_PHONE_STATE is checked up front so a denied permission is logged with its own
            // message instead of reaching the generic catch block.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
                LogX.e(TAG, "Failed to get data roaming state! " +
                            "Permission required: " + Manifest.permission.READ_PHONE_STATE);
                return false;
            }
            // Obtained through the inherited helper; a null manager counts as failure.
            TelephonyManager telephonyManager = getTelephonyManagerWidthContext();
            if (telephonyManager == null) {
                LogX.w(TAG, "Failed to get data roaming state! " +
                            "Unable to create or get TelephonyManager with context.");
                return false;
            }
            SubscriptionManager subscriptionManager =
                    context.getSystemService(SubscriptionManager.class);
            if (subscriptionManager == null) {
                LogX.e(TAG, "Failed to get data roaming state! " +
                            "Can't get SubscriptionManager from system.");
                return false;
            }
            // Null when no SIM is active in slotId, for example an empty slot.
            SubscriptionInfo subscriptionInfo =
                    subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (subscriptionInfo == null) {
                LogX.w(TAG, "Failed to get data roaming state! " +
                            "Sim card doesn't exist. slotId:" + slotId);
                return false;
            }
            int subId = subscriptionInfo.getSubscriptionId();
            // createForSubscriptionId binds the manager to subId, so the flag read is that
            // subscription's, not the default one's.
            boolean isRoaming = telephonyManager.createForSubscriptionId(subId).isDataRoamingEnabled();
            LogX.i(TAG, "Slot id: " + slotId + ". Data roaming enabled: " + isRoaming);
            return isRoaming;
        } catch (Exception e) {
            LogX.e(TAG, "An error occurred while trying to get data roaming state.");
            LogX.d(TAG, "Details: " + e.toString());
            return false;
        }
    }

    /**
     * Same routing as getNetworkOperatorName: slot 2 goes to the VSim call, and other slots return
     * the operator code for their subscription, or null when the id is below 1.
     */
    @Override
    public String getNetworkOperator(int slotId) {
        LogX.d(TAG, "getNetworkOperator slotId = " + slotId);
        if (slotId == 2) {
            return (String) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_getVSimNetworkOperator);
        }

        int subId = getSubId(slotId);
        if (!isSubIdValid(subId)) {
            return null;
        }

        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkOperator, subId);
    }

    /**
     * Same slot-2 and subscription routing, for the network country ISO code.
     */
    @Override
    public String getNetworkCountryIso(int slotId) {
        LogX.d(TAG, "getNetworkCountryIso slotId = " + slotId);
        if (slotId == 2) {
            return (String) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_getVSimNetworkCountryIso);

        }

        int subId = getSubId(slotId);
        if (!isSubIdValid(subId)) {
            return null;
        }

        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getNetworkCountryIso, subId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        LogX.d(TAG, "getSubscriberId slotId = " + slotId);
        // Unlike the sibling getters, this one rejects negative slots before any reflective call.
        if (slotId < 0) {
            LogX.d(TAG, "invalid slotId");
            return null;
        }

        if (slotId == 2) {
            return (String) Reflect.invoke(getDefaultHwTelephonyManager(), METHOD_getVSimSubscriberId);
        }

        int subId = getSubId(slotId);
        if (!isSubIdValid(subId)) {
            return null;
        }

        return (String) Reflect.invoke(getDefaultTelephonyManager(), METHOD_getSubscriberId, subId);
    }

    /**
     * The inherited getVSimSubId result is used here as a slot id and converted by getSubId.
     * Nothing changes when that slot is -1 or its subscription id is below 1.
     */
    @Override
    public void setVSimData(boolean enable) {
        int slotId = getVSimSubId();
        int subId = getSubId(slotId);
        LogX.d(TAG, "setVSimData slotId=" + slotId + ", subId=" + subId);
        if (slotId == -1 || !isSubIdValid(subId)) {
            LogX.i(TAG, "not vsim sub, do NOT setVSimData");
            return;
        }
        // Reflective setDataEnabled(subId, enable) on the VSim subscription; its return value is
        // not used.
        Reflect.invoke(getDefaultTelephonyManager(), METHOD_setDataEnabledWithSubId, subId, enable);
    }

    /**
     * With no usable VSim subscription, reads the device-wide getDataEnabled(); otherwise reads
     * getDataEnabled for that subscription. Both go through the Reflect.invoke overload that takes
     * Boolean.FALSE ahead of the method.
     */
    @Override
    public boolean isVSimDataState() {
        int slotId = getVSimSubId();
        int subId = getSubId(slotId);
        LogX.d(TAG, "isVSimDataState slotId=" + slotId + ", subId=" + subId);
        if (slotId == -1 || !isSubIdValid(subId)) {
            return (Boolean) Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_getDataEnabled);
        }
        return (Boolean) Reflect.invoke(getDefaultTelephonyManager(), Boolean.FALSE, METHOD_getDataEnabledWithSubId, subId);
    }

    /**
     * Slot 2 gets the fixed id 999999 without reflection, and that id passes isSubIdValid. Other
     * slots call the static getSubId on CLASS_SUBSCRIPTION_MANAGER_EX and keep only the first
     * array element; a null or empty array becomes -1. For example, slot 1 returning [3] yields 3.
     */
    @Override
    public int getSubId(int slotId) {
        if (slotId == 2) {
            return 999999;
        }
        int[] ids = (int[]) Reflect.invoke(CLASS_SUBSCRIPTION_MANAGER_EX, METHOD_GET_SUB_ID, slotId);
        return ids != null && ids.length > 0 ? ids[0] : -1;
    }

    /**
     * Passes slotId itself rather than a subscription id, unlike most getters here.
     */
    @Override
    public boolean isCTSimCard(int slotId) {
        return (Boolean) Reflect.invoke(getDefaultHwTelephonyManager(), Boolean.FALSE, METHOD_isCTSimCard, slotId);
    }

    /**
     * Rejects every id below 1, which covers both 0 and the -1 that getSubId returns when lookup
     * fails.
     */
    private boolean isSubIdValid(int subId) {
        return subId >= 1;
    }
}
