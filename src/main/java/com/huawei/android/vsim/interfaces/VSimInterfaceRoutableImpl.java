/*
 * Serves the VSimInterfaceRoutable contract mostly by forwarding each call unchanged to
 * VSimInterface.getInterf(). getHardSimPlmnWithSlotId does real work: through RoutableManager it
 * gathers, when asked, a registered PLMN for the no-card case, then the operator PLMN of each card
 * not held by the virtual SIM, keyed by index.
 */
package com.huawei.android.vsim.interfaces;

import android.util.SparseArray;

import androidx.annotation.Keep;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.vsim.CellInfo;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;
import com.huawei.skytone.service.vsimcore.VSimUtilRoutable;
import com.huawei.skytone.service.vsiminterface.VSimInterfaceRoutable;

import java.util.Set;

@Keep
public class VSimInterfaceRoutableImpl implements VSimInterfaceRoutable {

    private static final String TAG = "VSimInterfaceRoutableImpl";

    @Override
    public CellInfo[] getSlotInfos() {
        return VSimInterface.getInterf().getSlotInfos();
    }

    @Override
    public void initOperatorName() {
        VSimInterface.getInterf().initOperatorName();
    }

    @Override
    public Set<String> getSimPlmnSet() {
        return VSimInterface.getInterf().getSimPlmnSet();
    }

    @Override
    public int getSlotCount() {
        return VSimInterface.getInterf().getSlotCount();
    }

    @Override
    public Set<String> getAllPlmnSet() {
        return VSimInterface.getInterf().getAllPlmnSet();
    }

    @Override
    public boolean hasHardIccCardForVSim(int filterVSimHaveCard) {
        return VSimInterface.getInterf().hasHardIccCardForVSim(filterVSimHaveCard);
    }

    @Override
    public int getOtherSlotNum(int currentCardNum) {
        return VSimInterface.getInterf().getOtherSlotNum(currentCardNum);
    }

    @Override
    public boolean isSlotIdValid(int slotId) {
        return VSimInterface.getInterf().isSlotIdValid(slotId);
    }

    @Override
    public boolean resetVSimMode() {
        return VSimInterface.getInterf().resetVSimMode();
    }


    @Override
    public int getVSimOccupiedSubId() {
        return VSimInterface.getInterf().getVSimOccupiedSubId();
    }

    @Override
    public SparseArray<String> getHardSimPlmnWithSlotId(boolean isNeedNoCardPlmn) {
        LogX.d(TAG, "get hard sim plmn, need no card scene is " + isNeedNoCardPlmn);
        // The map is created up front and returned even if nothing qualifies, so callers get an
        // empty SparseArray, never null.
        SparseArray<String> plmnMap = new SparseArray<>();

        if (isNeedNoCardPlmn) {
            // Registered PLMNs are read only when the card status is 0; any other status skips the
            // no-card entry.
            if (RoutableManager.getInst().route(VSimUtilRoutable.class).getIccCardStatus() == 0) {
                String noCardPlmn0 = RoutableManager.getInst().route(ApInterfaceRoutable.class).getRegPlmn(0);
                String noCardPlmn1 = RoutableManager.getInst().route(ApInterfaceRoutable.class).getRegPlmn(1);
                int noCardSlotId = 0;
                String noCardPlmn = noCardPlmn0;
                // Slot 0 wins if its PLMN is legal, otherwise slot 1 is taken; e.g. slot 0 illegal
                // and slot 1 legal stores key 1, while both illegal stores nothing and logs slot
                // 1's value.
                if (!PlmnUtils.isLegalPlmn(noCardPlmn0)) {
                    noCardSlotId = 1;
                    noCardPlmn = noCardPlmn1;
                }
                if (PlmnUtils.isLegalPlmn(noCardPlmn)) {
                    plmnMap.put(noCardSlotId, noCardPlmn);
                } else {
                    LogX.i(TAG, "no card plmn is illegal:" + noCardPlmn);
                }
            }
        }

        int vsimSubId = RoutableManager.getInst().route(VSimInterfaceRoutable.class).getVSimOccupiedSubId();
        // The same i serves as the index compared with vsimSubId, the id for hasIccCard and
        // getNetworkOperator, and the map key.
        for (int i = 0; i < 2; i++) {
            if ((vsimSubId != i) && RoutableManager.getInst().route(ApInterfaceRoutable.class).hasIccCard(i)) {
                String simPlmn = RoutableManager.getInst().route(ApInterfaceRoutable.class).getNetworkOperator(i);
                if (PlmnUtils.isLegalPlmn(simPlmn)) {
                    // put overwrites a no-card entry at the same key; e.g. vsimSubId 1 and a card
                    // in 0 with a legal PLMN ends as {0: that PLMN}.
                    plmnMap.put(i, simPlmn);
                } else {
                    LogX.e(TAG, "sub" + i + " plmn is illegal:" + simPlmn);
                }
            }
        }
        return plmnMap;
    }
}
