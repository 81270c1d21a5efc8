package com.huawei.android.vsim.interfaces.impl;

import android.telephony.CellLocation;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.model.constant.ApConstant;

import java.lang.reflect.Method;

/**
 * MTK Q 版本公共接口
 *
 */
public class MtkQInterface extends QInterface {
    private static final String TAG = "MtkQInterface";

    /**
     * to get cell location info
     *
     * @param sIdx slot idx
     * @return cell location info
     */
    @Override
    public CellLocation getCellLocation(int sIdx) {
        // Every slot-based override maps the index through getRealSubId first: index 2 becomes the
        // VSim sub id, and other indices pass unchanged.
        return super.getCellLocation(getRealSubId(sIdx));
    }

    /**
     * to get vsim subId
     *
     * @return vsim subId
     */
    @Override
    public int getVSimSubId() {
        return super.getVSimSubId();
    }

    /**
     * to get whether device supports the specified vsim version
     *
     * @param type supported vsim version
     * @return vsim version
     */
    @Override
    public int getPlatformSupportVSimVer(ApConstant.VersionType type) {
        // Returns 10000 whatever type is asked for.
        return 10000;
    }

    /**
     * to get sim slot mode
     *
     * @param sIdx slot idx
     * @return sim slot mode: 1 for the vsim, 0 otherwise
     */
    @Override
    public int getSimMode(int sIdx) {
        // Compares mapped ids, so index 2 yields 1, and any other index yields 1 only if it equals
        // the VSim sub id.
        if (getVSimSubId() == getRealSubId(sIdx)) {
            return 1;
        }
        return 0;
    }

    /**
     * to get subscription id
     *
     * @param sIdx slot idx
     * @return subscription id
     */
    @Override
    public int getSubId(int sIdx) {
        int slotId = getRealSubId(sIdx);
        Logger.d(TAG, "slotId= " + slotId + ", getVSimSubId:" + getVSimSubId());
        // The VSim slot gets the fixed id 999999 without any reflective lookup.
        if (slotId == getVSimSubId()) {
            // subscription id used for the vsim
            return 999999;
        }

        // Only the first id in the returned array is used; a null or empty result gives -1.
        Object subIds = Reflect.invoke(BaseInterface.CLASS_SUBSCRIPTION_MANAGER_EX, methodGetSubId, slotId);
        if (subIds != null && ((int[]) subIds).length > 0) {
            slotId = ((int[]) subIds)[0];
        } else {
            slotId = -1;
        }
        Logger.d(TAG, "return slotId= " + slotId);
        return slotId;
    }

    /**
     * to get network operator
     *
     * @param sIdx slot idx
     * @return network operator
     */
    @Override
    public String getNetworkOperator(int sIdx) {
        Logger.i(TAG, "getNetworkOperator slotId = " + sIdx);
        int subId = getSubId(sIdx);
        String networkOperator = null;
        // Returns null, with no telephony call, when isSubIdValid rejects the sub id.
        if (isSubIdValid(subId)) {
            networkOperator = (String) Reflect.invoke(getDefaultTelephonyManager(),
                    methodGetnetworkoperator, subId);
            Logger.d(TAG, "getNetworkOperator: subId= " + subId + ", operator:" + networkOperator);
        }
        return networkOperator;
    }

    /**
     * to get network operator name
     *
     * @param sIdx slot idx
     * @return network operator name
     */
    @Override
    public String getNetworkOperatorName(int sIdx) {
        Logger.i(TAG, "getNetworkOperatorName slotId = " + sIdx);
        int subId = getSubId(sIdx);
        String networkOperatorName = null;
        if (isSubIdValid(subId)) {
            networkOperatorName = (String) Reflect.invoke(getDefaultTelephonyManager(),
                    methodGetnetworkoperatorname, subId);
            Logger.d(TAG, "getNetworkOperatorName: subId= " + sIdx + ", name:" + networkOperatorName);
        }
        return networkOperatorName;
    }

    /**
     * to get network type
     *
     * @param sIdx slot idx
     * @return network type, or -5 on failure
     */
    @Override
    public int getNetworkType(int sIdx) {
        Logger.i(TAG, "getNetworkType slotId = " + sIdx);
        int subId = getSubId(sIdx);
        Integer networkType = null;
        if (isSubIdValid(subId)) {
            networkType = (Integer) Reflect.invoke(getDefaultTelephonyManager(), methodGetnetworktype, subId);
            Logger.d(TAG, "getNetworkType: subId= " + subId + ", networkType:" + networkType);
        }
        // -5 covers both a rejected sub id and a null reflective result, so callers cannot tell
        // them apart.
        if (networkType != null) {
            return networkType;
        } else {
            Logger.e(TAG, "AP interface return error!");
            return -5;
        }
    }

    /**
     * to get network type name
     *
     * @param sIdx slot idx
     * @return network type name
     */
    @Override
    public String getNetworkTypeName(int sIdx) {
        Logger.i(TAG, "getNetworkTypeName slotId = " + sIdx);
        return (String) Reflect.invoke(getDefaultTelephonyManager(),
                methodGetnetworktypename, getNetworkType(getRealSubId(sIdx)));
    }

    /**
     * to get iso country code
     *
     * @return iso country code
     */
    @Override
    public int getDeviceNetworkCountryIso() {
        return super.getDeviceNetworkCountryIso();
    }

    /**
     * to get error code of sysinfo interface
     *
     * @return current error code
     */
    @Override
    public int getCpserr() {
        // Always 0 here; no sysinfo query is made.
        return 0;
    }

    /**
     * to get reg plmn
     *
     * @param sIdx slotIdx
     * @return reg plmn
     */
    @Override
    public String getRegPlmn(int sIdx) {
        // Ordinary slots read the registered PLMN as the network operator. Only the VSim slot
        // defers to the parent, with the mapped id.
        if (getRealSubId(sIdx) != getVSimSubId()) {
            return getNetworkOperator(sIdx);
        } else {
            return super.getRegPlmn(getRealSubId(sIdx));
        }
    }

    /**
     * get card type
     *
     * @param sIdx slot idx
     * @return card type
     */
    @Override
    public int getCardType(int sIdx) {
        return super.getCardType(getRealSubId(sIdx));
    }

    /**
     * to set subId reserved by user for vsim
     *
     * @param subId subId
     * @return set result
     */
    @Override
    public boolean setUserReservedSubId(int subId) {
        // The argument is treated as a slot index and mapped, so 2 is passed on as the VSim sub
        // id.
        return super.setUserReservedSubId(getRealSubId(subId));
    }

    /**
     * get parameter to modem
     *
     * @param sIdx slot idx
     * @return parameter result
     */
    @Override
    public int getModeC(int sIdx) {
        return super.getModeC(getRealSubId(sIdx));
    }

    /**
     * whether vsim support ul only mode
     *
     * @param ulOnly ulOnly
     * @return enable result
     */
    @Override
    public boolean setVsimULOnlyMode(boolean ulOnly) {
        return super.setVsimULOnlyMode(ulOnly);
    }

    /**
     * to get network country iso
     *
     * @param cslotId cslotId
     * @return networkcountryiso
     */
    @Override
    public String getNetworkCountryIso(int cslotId) {
        String cNetworkCountryIso = null;
        int newSubId = getSubId(cslotId);
        if (isSubIdValid(newSubId)) {
            cNetworkCountryIso = (String) Reflect.invoke(getDefaultTelephonyManager(),
                    methodGetnetworkcountryiso, newSubId);
            Logger.d(TAG, "getNetworkCountryIso subId = " + newSubId + " ,iso = " + cNetworkCountryIso);
        }
        return cNetworkCountryIso;
    }

    /**
     * to get subscriber id
     *
     * @param sIdx slot idx
     * @return imsi
     */
    @Override
    public String getSubscriberId(int sIdx) {
        // The negative check runs on the raw index, before mapping.
        if (sIdx < 0) {
            Logger.d(TAG, "getSubscriberId invalid subId");
            return null;
        }
        // The VSim slot is queried with getVSimSubId() directly, bypassing getSubId, which would
        // give 999999 for it.
        if (getRealSubId(sIdx) == getVSimSubId()) {
            String vSubScriberId = (String) Reflect.invoke(getDefaultTelephonyManager(), methodGetsubscriberid,
                    getVSimSubId());
            Logger.d(TAG, "getVSimSubscriberId SubscriberId= " + vSubScriberId);
            return vSubScriberId;
        }
        int subIdl = getSubId(sIdx);
        // Null when isSubIdValid rejects the looked-up id.
        if (!isSubIdValid(subIdl)) {
            Logger.i(TAG, "invalid subId");
            return null;
        }
        String subsId = (String) Reflect.invoke(getDefaultTelephonyManager(),
                        methodGetsubscriberid, subIdl);
        Logger.d(TAG, "getSubscriberId: subscriberId = " + subsId + ", subId= " + subIdl);
        return subsId;
    }

    /**
     * supports multi-card with one chip solution, different platforms have different computing methods
     *
     * @param subId subId
     * @return sub state
     */
    @Override
    public int getSubState(int subId) {
        return super.getSubState(getRealSubId(subId));
    }

    /**
     * to get sim action type
     *
     * @param sIdx slot idx
     * @return simAction type
     */
    @Override
    public int getSimStateViaSysinfoEx(int sIdx) {
        // Always 0; no sysinfo query is made on this platform.
        return 0;
    }

    /**
     * to get whether device which substitutes vsim card is roaming
     *
     * @param subId subId
     * @return   true or false
     */
    @Override
    public boolean isNetworkRoaming(int subId) {
        return super.isNetworkRoaming(getRealSubId(subId));
    }

    /**
     * Whether the current device is MTK platform
     *
     * @return true or false
     */
    @Override
    public boolean isMTKPlatform() {
        Method isMTKMethod = Reflect.getMethod(BaseInterface.CLASS_HW_TELEPHONY_MANAGER, "isMTKPlatform");
        return (boolean) Reflect.invoke(getDefaultHwTelephonyManager(), false, isMTKMethod);
    }

    /**
     * switch vsim work mode
     *
     * @param workMode work mode
     * @return boolean switch vsim work mode
     */
    @Override
    public boolean switchVSimWorkMode(int workMode) {
        // Not supported on this platform: logs the requested mode and always reports failure.
        Logger.w(TAG, "MTK unsupport switchVSimWorkMode: workMode = " + workMode);
        return false;
    }

    /**
     * judge has hard sim id for vsim
     *
     * @param iccCardIdx icc card index
     * @return true or false
     */
    @Override
    public boolean hasHardIccCardForVSim(int iccCardIdx) {
        // Always false, whatever index is given.
        return false;
    }

    /**
     * judge whether there is a card in the card slot
     *
     * @param cslotId card slot id
     * @return true or false
     */
    @Override
    public boolean hasIccCard(int cslotId) {
        // Takes a slot index; 2 is checked as the VSim sub id.
        int realSubId = getRealSubId(cslotId);
        Boolean flag = (Boolean) Reflect.invoke(
                getDefaultTelephonyManager(), false,
                Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "hasIccCard", int.class), realSubId);
        Logger.d(TAG, "hasIccCard: slotid = " + realSubId + " hasIccCard:" + flag);
        return flag;
    }

    int getRealSubId(int subId) {
        // Example: 2 maps to the parent's VSim sub id, 0 stays 0 and 1 stays 1. Any other value,
        // negatives included, also passes unchanged.
        if (subId == 2) {
            return super.getVSimSubId();
        }
        return subId;
    }
}
