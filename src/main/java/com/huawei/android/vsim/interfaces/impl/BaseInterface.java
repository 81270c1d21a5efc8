/*
 * Looks up telephony-related classes, including vendor-specific ones, by reflection once at class
 * load and keeps each manager's static getDefault() result for subclasses.
 * getTelephonyManagerWidthContext allows for the class reference being null. A TelephonyManager
 * built from the application context is created lazily per instance and reused after the first
 * success. isNsaState answers false here for every slot.
 */
package com.huawei.android.vsim.interfaces.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.service.ap.ApService;

import java.lang.reflect.Method;

/**
 * telephonymanager mapping
 */
public abstract class BaseInterface implements ApService {
    private static final String TAG = "BaseInterface";

    protected static final Class<?> CLASS_TELEPHONY_MANAGER = Reflect.getClass(
            "android.telephony.TelephonyManager");
    protected static final Class<?> CLASS_MSIM_TELEPHONY_MANAGER = Reflect.getClass(
            "android.telephony.MSimTelephonyManager");
    protected static final Class<?> CLASS_HUAWEI_TELEPHONY_MANAGER = Reflect.getClass(
            "com.huawei.telephony.HuaweiTelephonyManager");
    protected static final Class<?> CLASS_HW_TELEPHONY_MANAGER = Reflect.getClass(
            "android.telephony.HwTelephonyManager");
    protected static final Class<?> CLASS_SYSTEM_PROPERTIES = Reflect.getClass(
            "android.os.SystemProperties");
    protected static final Class<?> CLASS_SUBSCRIPTION_MANAGER_EX = Reflect.getClass(
            "com.huawei.android.telephony.SubscriptionManagerEx");
    protected static final Class<?> CLASS_SERVICE_STATE_EX = Reflect.getClass(
            "com.huawei.android.telephony.ServiceStateEx");

    /**
     * Each getDefault handle feeds the matching DEFAULT_ field below, so the textual order of
     * these static initializers matters: the Method has to be assigned before its invoke line
     * runs.
     */
    private static final Method METHOD_STATIC_TELEPHONY_MANAGER_GETDEFAULT
            = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDefault");

    /**
     * Invoked with a null receiver because getDefault is static; the object is fetched once and
     * shared by all instances.
     */
    private static final Object DEFAULT_TELEPHONY_MANAGER
            = Reflect.invoke(null, METHOD_STATIC_TELEPHONY_MANAGER_GETDEFAULT);

    private static final Method METHOD_STATIC_MSIM_TELEPHONY_MANAGER_GETDEFAULT
            = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getDefault");

    private static final Object DEFAULT_MSIM_TELEPHONY_MANAGER
            = Reflect.invoke(null, METHOD_STATIC_MSIM_TELEPHONY_MANAGER_GETDEFAULT);

    private static final Method METHOD_STATIC_HUAWEI_TELEPHONY_MANAGER_GETDEFAULT
            = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER, "getDefault");

    private static final Object DEFAULT_HUAWEI_TELEPHONY_MANAGER
            = Reflect.invoke(null, METHOD_STATIC_HUAWEI_TELEPHONY_MANAGER_GETDEFAULT);

    private static final Method METHOD_STATIC_HW_TELEPHONY_MANAGER_GETDEFAULT
            = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "getDefault");

    private static final Object DEFAULT_HW_TELEPHONY_MANAGER
            = Reflect.invoke(null, METHOD_STATIC_HW_TELEPHONY_MANAGER_GETDEFAULT);

    /**
     * Per-instance cache; it stays null until a construction succeeds, so a failed attempt is
     * retried on the next call.
     */
    private TelephonyManager telephonyManagerWithContext;

    /**
     * 获取默认TelephonyManager
     *
     * @return TelephonyManager
     */
    public Object getDefaultTelephonyManager() {
        return DEFAULT_TELEPHONY_MANAGER;
    }

    /**
     * 获取默认MSimTelephonyManager
     *
     * @return MSimTelephonyManager
     */
    public Object getDefaultMSimTelephonyManager() {
        return DEFAULT_MSIM_TELEPHONY_MANAGER;
    }

    /**
     * 获取默认HuaweiTelephonyManager
     *
     * @return HuaweiTelephonyManager
     */
    public Object getDefaultHuaweiTelephonyManager() {
        return DEFAULT_HUAWEI_TELEPHONY_MANAGER;
    }

    /**
     * 获取默认HwTelephonyManager
     *
     * @return HwTelephonyManager
     */
    public Object getDefaultHwTelephonyManager() {
        return DEFAULT_HW_TELEPHONY_MANAGER;
    }

    /**
     * 创建带Context的TelephonyManager
     *
     * @return TelephonyManager
     */
    protected TelephonyManager getTelephonyManagerWidthContext() {
        // Return paths are the cached manager, or null when the class reference is missing, the
        // constructed object is not a TelephonyManager, or reflection throws.
        if (telephonyManagerWithContext != null) {
            return telephonyManagerWithContext;
        }

        if (CLASS_TELEPHONY_MANAGER == null) {
            LogX.e(TAG, "Failed to create TelephonyManager with context! Class not found.");
            return null;
        }

        try {
            Context context = ContextUtils.getApplicationContext();
            // Uses the constructor that takes a Context, passing the application context, rather
            // than the static getDefault() instance held above.
            Object telephonyManagerObj = CLASS_TELEPHONY_MANAGER
                    .getConstructor(Context.class).newInstance(context);
            if (!(telephonyManagerObj instanceof TelephonyManager)) {
                LogX.e(TAG, "Failed to create TelephonyManager with context. "
                        + "Class not matched. Actual class:" + telephonyManagerObj.getClass());
                return null;
            }

            telephonyManagerWithContext = (TelephonyManager) telephonyManagerObj;
            return telephonyManagerWithContext;
        } catch (ReflectiveOperationException ex) {
            LogX.e(TAG, "An error occurred while creating TelephonyManager with context. "
                    + ex.getMessage());
            LogX.d(TAG, "Details: " + ex.toString());
        }

        return null;
    }

    /**
     * 是否处于NSA状态
     *
     * @param slotId slot id
     * @return true or false
     */
    @Override
    public boolean isNsaState(int slotId) {
        // Fixed false for any slotId unless a subclass overrides it.
        return false;
    }
}
