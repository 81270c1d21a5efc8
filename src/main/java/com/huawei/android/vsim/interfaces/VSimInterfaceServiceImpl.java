/*
 * Serves VSimInterfaceService through Hive by forwarding each interface method to the lazily
 * chosen VSimInterface implementation, so callers never pick the platform variant themselves. Its
 * one method of its own, getHardSimPlmnWithSlotId, merges a registered PLMN for the no-card case
 * with the network operator of each physical card that VSim does not occupy, keyed by slot.
 */
package com.huawei.android.vsim.interfaces;

import android.util.SparseArray;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.model.vsim.CellInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.Set;

@HiveService(name = "VSimInterfaceService", type = HiveService.Type.LOCAL,
    from = VSimInterfaceService.class)
public class VSimInterfaceServiceImpl implements VSimInterfaceService{
    private static final String TAG = "VSimInterfaceServiceImpl";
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
    public boolean hasHardIccCardForVSim(int subId) {
        return VSimInterface.getInterf().hasHardIccCardForVSim(subId);
    }

    @Override
    public int getOtherSlotNum(int slotId) {
        return VSimInterface.getInterf().getOtherSlotNum(slotId);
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

    /**
     * 获取卡槽ID下的PLMN信息
     *
     * @param ifNeedShowNoCard 是否需要包含无卡场景的运营商信息
     * @return 返回卡槽对应的运营商信息
     */
    @Override
    public SparseArray<String> getHardSimPlmnWithSlotId(boolean ifNeedShowNoCard) {
        LogX.d(TAG, "get hard sim plmn, need no card scene is " + ifNeedShowNoCard);
        // Keys are slots 0 and 1. A slot with no legal PLMN is left out, so the result can be
        // empty.
        SparseArray<String> result = new SparseArray<>();
        // Taken only when the caller asks for it and getIccCardStatus() returns 0. Slot 0's
        // registered PLMN is preferred; when it is not legal, slot 1's is used under key 1.
        // Example: slot 0 gives an illegal value and slot 1 a legal one, so the map becomes {1:
        // slot 1's PLMN}; if both are illegal, nothing is added.
        if (ifNeedShowNoCard
            && Hive.INST.route(VSimUtilService.class).getIccCardStatus() == 0) {
            String masterOperator = Hive.INST.route(ApProxyService.class).getRegPlmn(0);
            String slaveOperator = Hive.INST.route(ApProxyService.class).getRegPlmn(1);
            boolean isMasterIllegal = PlmnUtils.isLegalPlmn(masterOperator);
            int slotId = 0;
            if (!isMasterIllegal) {
                masterOperator = slaveOperator;
                slotId = 1;
            }
            if (PlmnUtils.isLegalPlmn(masterOperator)) {
                result.put(slotId, masterOperator);
            } else {
                LogX.i(TAG, "no card plmn is illegal:" + masterOperator);
            }
        }

        // The slot that VSim occupies is skipped. A physical card with a legal network operator
        // overwrites any no-card entry already stored for the same slot.
        int otherSlotId = getVSimOccupiedSubId();
        for (int slotId = 0; slotId < 2; ++slotId) {
            if (otherSlotId != slotId
                && Hive.INST.route(ApProxyService.class).hasIccCard(slotId)) {
                String plmn = Hive.INST.route(ApProxyService.class).getNetworkOperator(slotId);
                if (PlmnUtils.isLegalPlmn(plmn)) {
                    result.put(slotId, plmn);
                } else {
                    LogX.e(TAG, "sub" + slotId + " plmn is illegal:" + plmn);
                }
            }
        }
        return result;
    }
}
