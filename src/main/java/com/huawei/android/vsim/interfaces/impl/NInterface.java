/*
 * Adapts the virtual-SIM operations to the hidden telephony and system-property methods of this
 * platform generation, looking each method up by reflection once per instance. Each lookup leaves
 * its field null when the platform lacks that signature, and callers check for this before use.
 * enableVSim and setApn use the seven- and five-argument platform methods only when both exist;
 * otherwise they defer to the superclass. A reflective call that yields null becomes -5. Root
 * status and modem-to-slot mapping come from system properties read through the reflected get
 * method.
 */
package com.huawei.android.vsim.interfaces.impl;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.model.constant.ApConstant;

import java.lang.reflect.Method;

/**
 * 华为N产品接口适配
 **/
public class NInterface extends MInterface {
    /**
     * 槽位1
     */
    protected static final int MODEM_1 = 1;
    /**
     * 槽位2
     */
    protected static final int MODEM_2 = 2;
    /**
     * C网电话类型
     **/
    private static final int PHONE_TYPE_CDMA = 2;

    /**
     * Holds comma-separated slot ids, indexed by modem control id; parsed by getModemSlotId.
     */
    private static final String PROPERTY_KEY_SLOT_CFG = "persist.radio.sim_slot_cfg";
    /**
     * Read by isRootMobilePhone; only the trimmed value "0" counts as not rooted.
     */
    private static final String PROPERTY_KEY_N_ROOT = "persist.sys.root.status";
    private static final String DEVICE_N_NOT_ROOT = "0";

    /**
     * Non-null only when the platform offers this seven-argument enableVSim;
     * isSupportAndroidNEnableInterface checks it together with the setAPN lookup.
     */
    private final Method METHOD_enableVSimWithTaPath = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "enableVSim", String.class,
            int.class, int.class, String.class,
            String.class, int.class, String.class);

    private final Method METHOD_setApnWithTaPath = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "setAPN", String.class,
            int.class, int.class, String.class, String.class);

    private final Method METHOD_getPlatformSupportVSimVer = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
            "getPlatformSupportVSimVer", int.class);

    private final Method METHOD_dialupForVSim = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER, "dialupForVSim");
    private final Method METHOD_getCurrentPhoneTypeForSlot = Reflect.getMethod(CLASS_TELEPHONY_MANAGER,
            "getCurrentPhoneTypeForSlot", int.class);

    private final Method METHOD_GET_SYSTEM_PROTERTIES = Reflect.getMethod(CLASS_SYSTEM_PROPERTIES,
            "get", String.class);

    @Override
    public int enableVSim(String imsi, int cardType, int apnType, String acqOrder, String tapath, int vsimLoc,
        String challenge, boolean setSpnAndRule) {
        // Both the enable and the APN method must resolve, so the two operations always take the
        // same path, platform or superclass.
        if (isSupportAndroidNEnableInterface()) {
            LogX.d("MInterface", "isSupportAndroidNEnableInterface android N!");
            Integer result = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_enableVSimWithTaPath, imsi, cardType, apnType, acqOrder,
                    tapath, vsimLoc, challenge);
            // A null result from the reflective call is reported as -5, the failure code used
            // throughout these adapters.
            return result != null ? result : -5;
        } else {
            return super.enableVSim(imsi, cardType, apnType, acqOrder, tapath, vsimLoc, challenge, setSpnAndRule);
        }
    }

    @Override
    public int setApn(String imsi, int cardType, int apnType, String tapath, String challenge) {
        if (isSupportAndroidNEnableInterface()) {
            LogX.d("MInterface", "isSupportAndroidNEnableInterface ! android N!");
            Integer result = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_setApnWithTaPath, imsi, cardType, apnType, tapath, challenge);
            return result != null ? result : -5;
        } else {
            return super.setApn(imsi, cardType, apnType, tapath, challenge);
        }
    }

    @Override
    public boolean isSupportAndroidNEnableInterface() {
        LogX.d("MInterface", "METHOD_enableVSimWithTaPath " + (METHOD_enableVSimWithTaPath != null));
        LogX.d("MInterface", "METHOD_setApnWithTaPath " + (METHOD_setApnWithTaPath != null));
        return (METHOD_enableVSimWithTaPath != null && METHOD_setApnWithTaPath != null);
    }

    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType type) {
        // Without the feature-version interface the answer is -1; with it, a null result becomes
        // 10000 rather than -5.
        if (PlatformUtils.isSupportFeatureVersionInterface()) {
            Integer version = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(),
                    METHOD_getPlatformSupportVSimVer, type.value());
            return version != null ? version : 10000;
        } else {
            return -1;
        }
    }

    @Override
    public int dialupForVSim() {
        Integer result = (Integer) Reflect.invoke(getDefaultHwTelephonyManager(),
                METHOD_dialupForVSim);
        return result != null ? result : -5;
    }


    @Override
    public int getModeC(int slot) {
        Integer slotMode = (Integer) Reflect.invoke(getDefaultTelephonyManager(),
                METHOD_getCurrentPhoneTypeForSlot, slot);

        int modeC = 0;
        // Only phone type 2 (CDMA) maps to 1; a null result or any other type, such as 1, yields
        // 0.
        if (slotMode != null && PHONE_TYPE_CDMA == slotMode) {
            modeC = 1;
        }
        return modeC;
    }

    @Override
    public boolean isRootMobilePhone() {
        // The superclass check runs first, and a true result there needs no property read.
        if (super.isRootMobilePhone())
            return true;
        String value = (String) Reflect.invoke(CLASS_SYSTEM_PROPERTIES, METHOD_GET_SYSTEM_PROTERTIES,
                PROPERTY_KEY_N_ROOT);
        // A missing property counts as rooted; " 0 " trims to "0" and counts as not rooted.
        return (value == null) || !DEVICE_N_NOT_ROOT.equals(value.trim());
    }

    @Override
    public int getMasterHardCardSubId() {
        // Modem control id 1 selects index 1 of the slot-config list.
        return getModemSlotId(MODEM_1);

    }

    @Override
    public int getModemSlotId(int modemControlId) {
        String value = (String) Reflect.invoke(CLASS_SYSTEM_PROPERTIES, METHOD_GET_SYSTEM_PROTERTIES,
                PROPERTY_KEY_SLOT_CFG);

        if (value == null || value.length() == 0) {
            return -5;
        }

        String[] strings = value.split(",");

        // For "0,1", id 1 gives length 2 > 1 and parses "1" to 1; id 2 gives length 2 <= 2 and
        // returns -5.
        if (strings.length <= modemControlId) {
            return -5;
        } else {
            try {
                return Integer.parseInt(strings[modemControlId]);
            } catch (NumberFormatException e) {
                return -5;
            }
        }
    }
}
