/*
 * Two-slot implementation of VSimInterface.Interface that answers slot-info, operator-name and
 * PLMN questions by delegating to ApUtils, VSimStatus and an ApProxyService routed through Hive on
 * each call. Only slots 0 and 1 are queried, and the slot not held by VSim is found as the
 * complement of the occupied one. PLMN sets are built fresh on every call and hold only values
 * that PlmnUtils.isLegalPlmn accepts, so a failed lookup gives a smaller or empty set rather than
 * null.
 */
package com.huawei.android.vsim.interfaces.impl;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.VSimInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.ApUtils;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.model.vsim.CellInfo;
import com.huawei.skytone.service.ap.ApProxyService;

import java.util.HashSet;
import java.util.Set;

/**
 * Implement the dual-card interface.
 *
 * @see VSimInterface.Interface
 */
public class VSimDoubleCardInterface implements VSimInterface.Interface {
    private static final String TAG = "VSimDoubleCardInterface";

    @Override
    public CellInfo[] getSlotInfos() {
        LogX.d(TAG, "getSlotInfos()");
        CellInfo[] slots = new CellInfo[2];
        slots[0] = ApUtils.getSlotInfo(0);
        slots[1] = ApUtils.getSlotInfo(1);
        return slots;
    }

    @Override
    public void initOperatorName() {
        VSimStatus.setOperatorName(0);
        VSimStatus.setOperatorName(1);
    }

    /**
     * Returns the registered PLMN of the slot opposite the VSim one: occupied slot 0 queries slot
     * 1, and occupied slot 1 queries slot 0. A negative occupied slot or an illegal PLMN gives an
     * empty set.
     */
    @Override
    public Set<String> getSimPlmnSet() {
        Set<String> plmns = new HashSet<>();
        int occupiedSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!isSlotIdValid(occupiedSlotId)) {
            LogX.e(TAG, "sim subId is " + occupiedSlotId);
            return plmns;
        }

        // If occupiedSlotId is 0, otherSubId is 1 : if occupiedSlotId is 1, otherSubId is 0
        int otherSubId = 1 - occupiedSlotId;
        LogX.d(TAG, "sim subid:" + otherSubId);
        String simPlmn = Hive.INST.route(ApProxyService.class).getRegPlmn(otherSubId);
        if (!PlmnUtils.isLegalPlmn(simPlmn)) {
            LogX.e(TAG, "sim plmn is illegal:" + simPlmn);
            return plmns;
        }

        plmns.add(simPlmn);
        LogX.d(TAG, "sim plmn: " + simPlmn);
        return plmns;
    }

    /**
     * Collects the network operators of slots 0 and 1 regardless of which slot VSim holds;
     * identical codes collapse into one set entry.
     */
    @Override
    public Set<String> getAllPlmnSet() {
        HashSet<String> interfaces = new HashSet<>();
        String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(0);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            interfaces.add(plmn);
        } else {
            LogX.e(TAG, "getAllPlmnSet sub0 plmn is illegal:" + plmn);
        }
        plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(1);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            interfaces.add(plmn);
        } else {
            LogX.e(TAG, "getAllPlmnSet sub1 plmn is illegal:" + plmn);
        }
        return interfaces;
    }

    @Override
    public boolean hasHardIccCardForVSim(int subId) {
        return Hive.INST.route(ApProxyService.class).hasHardIccCardForVSim(subId);
    }

    /**
     * Reports success without doing anything.
     */
    @Override
    public boolean resetVSimMode() {
        return true;
    }

    /**
     * Any value other than 0, including -1, maps to 0.
     */
    @Override
    public int getOtherSlotNum(int occupiedSlotId) {
        return occupiedSlotId == 0 ? 1 : 0;
    }

    @Override
    public int getSlotCount() {
        return 2;
    }

    /**
     * Only the sign is checked, so 0, 1 and larger values all pass.
     */
    @Override
    public boolean isSlotIdValid(int slotId) {
        return slotId >= 0;
    }

    @Override
    public int getVSimOccupiedSubId() {
        return Hive.INST.route(ApProxyService.class).getVSimSubId();
    }
}
