/*
 * Three-slot implementation of VSimInterface.Interface: slot info and operator names cover slots
 * 0, 1 and 2, and PLMN queries go through an ApProxyService routed by Hive. Its own isSlotIdValid
 * accepts a slot only when ApProxyService.getSimMode returns 1 for it, whereas getAllPlmnSet's
 * first check and getOtherSlotNum use VSimUtilService.isSlotIdValid instead. Among slots 0 and 1,
 * the slot opposite the occupied one is computed as 1 minus the occupied id.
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
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.HashSet;
import java.util.Set;

/**
 *     Implement the dual-card interface with a third slot.
 *
 * @see VSimInterface.Interface
 */
public class VSimDoubleCardMInterface implements VSimInterface.Interface {
    private static final String TAG = "VSimDoubleCardMInterface";

    @Override
    public CellInfo[] getSlotInfos() {
        LogX.d(TAG, "getSlotInfos()");
        CellInfo[] slots = new CellInfo[3];
        slots[0] = ApUtils.getSlotInfo(0);
        slots[1] = ApUtils.getSlotInfo(1);

        slots[2] = ApUtils.getSlotInfo(2);
        return slots;
    }

    @Override
    public void initOperatorName() {
        VSimStatus.setOperatorName(0);
        VSimStatus.setOperatorName(1);

        VSimStatus.setOperatorName(2);
    }

    /**
     * Same complement rule as the two-slot variant, but the occupied id comes from
     * getVSimOccupiedSubId and must pass the sim-mode check here; otherwise the set is empty.
     */
    @Override
    public Set<String> getSimPlmnSet() {
        Set<String> plmns = new HashSet<>();
        int subId = Hive.INST.route(ApProxyService.class).getVSimOccupiedSubId();
        if (!isSlotIdValid(subId)) {
            LogX.e(TAG, "vsim occupiedId is " + subId);
            return plmns;
        }

        // If occupiedSlotId is 0, otherSubId is 1 : if occupiedSlotId is 1, otherSubId is 0
        int otherSubId = 1 - subId;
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
     * When VSimUtilService rejects the VSim sub id, returns the PLMNs of slots 0 and 1 via
     * getRegPlmns. Otherwise collects slot 2's operator first. If the occupied id then passes the
     * sim-mode check, it adds the operator of 1 minus that id, so occupied 0 adds slot 1. When the
     * occupied id fails, the set holds at most slot 2's PLMN.
     */
    @Override
    public Set<String> getAllPlmnSet() {
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimUtilService.class).isSlotIdValid(subId)) {
            LogX.w(TAG, "invalid subId, change other way");
            return getRegPlmns();
        }

        HashSet<String> plmns = new HashSet<>();
        String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(2);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            plmns.add(plmn);
        } else {
            LogX.e(TAG, "sub0 plmn is illegal:" + plmn);
        }

        int occupiedId = Hive.INST.route(ApProxyService.class).getVSimOccupiedSubId();
        if (!isSlotIdValid(occupiedId)) {
            LogX.w(TAG, "valid occupiedId: " + occupiedId);
            return plmns;
        }

        plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(1 - occupiedId);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            plmns.add(plmn);
        } else {
            LogX.e(TAG, "sub1 plmn is illegal:" + plmn);
        }
        return plmns;
    }

    /**
     * Obtains the plmns of the two slots.
     *
     * @return Set<String>
     */
    public Set<String> getRegPlmns() {
        HashSet<String> plmns = new HashSet<>();
        String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(0);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            plmns.add(plmn);
        } else {
            LogX.e(TAG, "sub0 plmn is illegal:" + plmn);
        }

        plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(1);
        if (PlmnUtils.isLegalPlmn(plmn)) {
            plmns.add(plmn);
        } else {
            LogX.e(TAG, "sub1 plmn is illegal:" + plmn);
        }
        return plmns;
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
     * Ignores its argument and fetches the occupied id again from ApProxyService. Returns -1 when
     * VSimUtilService rejects that id; otherwise returns 1 minus it, so 0 gives 1 and 1 gives 0.
     */
    @Override
    public int getOtherSlotNum(int occupiedSlotId) {
        int occupiedSubId = Hive.INST.route(ApProxyService.class).getVSimOccupiedSubId();
        if (!Hive.INST.route(VSimUtilService.class).isSlotIdValid(occupiedSubId)) {
            LogX.w(TAG, "valid occupiedId: " + occupiedSubId);
            return -1;
        }
        return 1 - occupiedSubId;
    }

    /**
     * A slot is valid only when getSimMode reports 1 for it; any other mode is logged and
     * rejected.
     */
    @Override
    public boolean isSlotIdValid(int slotId) {
        int mode = Hive.INST.route(ApProxyService.class).getSimMode(slotId);
        if (mode == 1) {
            return true;
        }

        LogX.e(TAG, "subId is invalid, mode: " + mode);
        return false;
    }

    @Override
    public int getSlotCount() {
        return 3;
    }

    @Override
    public int getVSimOccupiedSubId() {
        return Hive.INST.route(ApProxyService.class).getVSimOccupiedSubId();
    }
}
