/*
 * Routes VSimManager operations (deactivation, enabling and disabling, key agreement, master sync,
 * event handling and root checks) through the VSimManagerRoutable interface. Most methods forward
 * to VSimManager.getInstance() with their arguments unchanged. The three state queries call static
 * VSimManager methods instead, and enableVSim fills in extra arguments of its own. Nothing is
 * stored here, so thread and order rules come from VSimManager.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsimcore.VSimManagerRoutable;
import com.huawei.skytone.support.data.model.OrderInfo;

import java.util.Set;

/**
 * VSimManager
 *
 */
@Keep
public class VSimManagerRoutableImpl implements VSimManagerRoutable {
    @Override
    public boolean deavtivateVSim() {
        return VSimManager.getInstance().deavtivateVSim();
    }

    @Override
    public boolean deleteSlaveVSim() {
        return VSimManager.getInstance().deleteSlaveVSim();
    }

    @Override
    public boolean disableVSim(int reason) {
        return VSimManager.getInstance().disableVSim(reason);
    }

    /**
     * Overload that also passes the payment flag and a SafeBundle of commit data unchanged.
     */
    @Override
    public boolean disableVSim(int reason, boolean isPay, SafeBundle commitBundle) {
        return VSimManager.getInstance().disableVSim(reason, isPay, commitBundle);
    }

    @Override
    public boolean disableVSimEx(boolean isFirstOpenRequired, int reason) {
        return VSimManager.getInstance().disableVSimEx(isFirstOpenRequired, reason);
    }

    @Override
    public void disableVSimInnerAsync(boolean disconnect, int disableReason) {
        // Returns nothing, so a caller cannot learn the outcome from this call.
        VSimManager.getInstance().disableVSimInnerAsync(disconnect, disableReason);
    }

    @Override
    public int enableMasterVSim(String virtualImsi, Set<String> roamingPlmnLists, boolean isDataWifiLink,
        String dataWifiSsid) {
        return VSimManager.getInstance().enableMasterVSim(virtualImsi, roamingPlmnLists, isDataWifiLink, dataWifiSsid);
    }

    @Override
    public int enableVSim(int subId, int sensitiveDelay, String iccid, String masterImsi, String masterVSimState) {
        // The interface takes five parameters; the last three of VSimManager.enableVSim are fixed
        // at false, null and null, so callers going through this interface cannot set them.
        return VSimManager.getInstance()
            .enableVSim(subId, sensitiveDelay, iccid, masterImsi, masterVSimState, false, null, null);
    }

    @Override
    public int forceKeyAgreement(int subId) {
        return VSimManager.getInstance().forceKeyAgreement(subId);
    }

    @Override
    public int forceKeyAgreement(int subId, boolean isSyncMaster) {
        // Overload that adds isSyncMaster; the value the one-argument form uses for it is decided
        // inside VSimManager.
        return VSimManager.getInstance().forceKeyAgreement(subId, isSyncMaster);
    }

    @Override
    public int getCardType() {
        return VSimManager.getInstance().getCardType();
    }

    @Override
    public Set<String> getMcc(Set<String> mccArray) {
        return VSimManager.getInstance().getMcc(mccArray);
    }

    @Override
    public OrderInfo getOrderInfoOnSlave() {
        return VSimManager.getInstance().getOrderInfoOnSlave();
    }

    @Override
    public int getRetryTime() {
        return VSimManager.getInstance().getRetryTime();
    }

    @Override
    public void handleEventAsync(Event event) {
        // Fire-and-forget counterpart of handleEventSync; no result comes back.
        VSimManager.getInstance().handleEventAsync(event);
    }

    @Override
    public Bundle handleEventSync(Event event) {
        // Returns VSimManager's Bundle as is, with no null substitute.
        return VSimManager.getInstance().handleEventSync(event);
    }

    @Override
    public boolean isCurrentSlaveNotNeedUpdate() {
        return VSimManager.getInstance().isCurrentSlaveNotNeedUpdate();
    }

    @Override
    public boolean isMasterState() {
        // Static call, so the answer does not depend on a VSimManager instance.
        return VSimManager.isMasterState();
    }

    @Override
    public boolean isSlaveServingState() {
        return VSimManager.isSlaveServingState();
    }

    @Override
    public boolean isSlaveState() {
        return VSimManager.isSlaveState();
    }

    @Override
    public int keyAgreement(int disableReason) {
        return VSimManager.getInstance().keyAgreement(disableReason);
    }

    @Override
    public boolean shouldEnableSlave(boolean isOnPowerOn, boolean isDelayEnable, boolean isDisableMobile) {
        return VSimManager.getInstance().shouldEnableSlave(isOnPowerOn, isDelayEnable, isDisableMobile);
    }

    @Override
    public int syncMaster(boolean isSyncVsimState, int subId, int disableReason) {
        return VSimManager.getInstance().syncMaster(isSyncVsimState, subId, disableReason);
    }

    @Override
    public int syncMasterWithTransaction(boolean isSyncVsimState, int subId, int disableReason) {
        // Takes the same three arguments as syncMaster but calls a separate VSimManager method.
        return VSimManager.getInstance().syncMasterWithTransaction(isSyncVsimState, subId, disableReason);
    }

    @Override
    public void updateAvailbleServiceForInvalidOrderIdOrCouponId(final String orderId, final String orderCity) {
        // The interface method and the VSimManager method it calls are spelled differently, so
        // searching for one name will not find the other.
        VSimManager.getInstance().updateAvailableServiceForInvalidOrderIdOrCouponId(orderId, orderCity);
    }

    @Override
    public void updateMasterParams(boolean isUseAvailableMcc, int mobileEnabled, boolean isEnableVsim,
        EntranceType newSense) {
        // newSense is passed through as an EntranceType with no null check made here.
        VSimManager.getInstance().updateMasterParams(isUseAvailableMcc, mobileEnabled, isEnableVsim, newSense);
    }

    @Override
    public boolean checkDeviceRootSync() {
        // Blocking form that returns the root-check result; checkDeviceRootAsync below returns
        // nothing.
        return VSimManager.getInstance().checkDeviceRootSync();
    }

    @Override
    public void checkDeviceRootAsync() {
        VSimManager.getInstance().checkDeviceRootAsync();
    }

    @Override
    public boolean isSlaveImsi(String imsi) {
        return VSimManager.getInstance().isSlaveImsi(imsi);
    }
}
