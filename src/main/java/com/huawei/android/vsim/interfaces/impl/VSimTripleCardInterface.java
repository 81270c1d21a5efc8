/*
 * Implements the slot interface for a device with three card slots. It reports the slot count,
 * collects per-slot cell info and PLMN sets, and sets up operator names. It also resolves which
 * slot the virtual SIM or the user-reserved card occupies. Every query goes to ApProxyService or
 * VSimUtilService, obtained through Hive routing, so the class holds no state beyond its log tag.
 * Several methods branch on ApProxyService.isVsimULOnlyMode(): when it returns false, the
 * user-reserved sub id decides which slot is used.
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

public class VSimTripleCardInterface implements VSimInterface.Interface {
    private static final String TAG = "VSimTripleCardInterface";

    @Override
    public int getSlotCount() {
        // Fixed at three, matching the slots 0 to 2 that getSlotInfos, initOperatorName and
        // getAllPlmnSet each walk through.
        return 3;
    }

    @Override
    public CellInfo[] getSlotInfos() {
        LogX.d(TAG, "getSlotInfos()");

        // Slots are queried in order 0, 1, 2, so an index in the returned array equals the slot
        // id.
        CellInfo cellInfo0 = ApUtils.getSlotInfo(0);
        CellInfo cellInfo1 = ApUtils.getSlotInfo(1);
        CellInfo cellInfo2 = ApUtils.getSlotInfo(2);
        CellInfo[] cellInfos = {cellInfo0, cellInfo1, cellInfo2};
        return cellInfos;
    }

    @Override
    public void initOperatorName() {
        // 初始化第一张卡的运营商名字的变量
        VSimStatus.setOperatorName(0);
        // Initializes the operator name variable of the second card (index 1).
        VSimStatus.setOperatorName(1);
        // 初始化第三张卡的运营商名字的变量
        VSimStatus.setOperatorName(2);
    }

    @Override
    public Set<String> getSimPlmnSet() {
        // A HashSet keeps a PLMN shared by two slots only once; only slots 0 and 1 are read here,
        // while getAllPlmnSet reads all three.
        Set<String> arrayList = new HashSet<String>();
        String plmn0 = Hive.INST.route(ApProxyService.class).getRegPlmn(0);
        // A value failing isLegalPlmn is skipped, so the set is empty when neither slot has a
        // legal registered PLMN.
        if (PlmnUtils.isLegalPlmn(plmn0)) {
            LogX.i(TAG, "sim0 plmn is: " + plmn0);
            arrayList.add(plmn0);
        }

        String plmn1 = Hive.INST.route(ApProxyService.class).getRegPlmn(1);
        if (PlmnUtils.isLegalPlmn(plmn1)) {
            LogX.e(TAG, "sim1 plmn is: " + plmn1);
            arrayList.add(plmn1);
        }

        return arrayList;
    }

    @Override
    public Set<String> getAllPlmnSet() {
        HashSet<String> arrayList = new HashSet<String>();
        // Reads the network operator rather than the registered PLMN; illegal values are logged
        // and skipped, so the result holds zero to three entries.
        String plmn0 = Hive.INST.route(ApProxyService.class).getNetworkOperator(0);
        if (PlmnUtils.isLegalPlmn(plmn0)) {
            arrayList.add(plmn0);
        } else {
            LogX.e(TAG, "sub0 plmn is illegal:" + plmn0);
        }
        String plmn1 = Hive.INST.route(ApProxyService.class).getNetworkOperator(1);
        if (PlmnUtils.isLegalPlmn(plmn1)) {
            arrayList.add(plmn1);
        } else {
            LogX.e(TAG, "sub1 plmn is illegal:" + plmn1);
        }
        String plmn2 = Hive.INST.route(ApProxyService.class).getNetworkOperator(2);
        if (PlmnUtils.isLegalPlmn(plmn2)) {
            arrayList.add(plmn2);
        } else {
            LogX.e(TAG, "sub2 plmn is illegal:" + plmn2);
        }

        return arrayList;
    }

    @Override
    public boolean hasHardIccCardForVSim(int subId) {
        // When not in UL-only mode, the subId argument is replaced by the slot opposite the
        // reserved one: reserved 0 checks slot 1, while reserved 1 or 2 checks slot 0.
        if (!Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()) {
            LogX.i(TAG, "Three card, VsimULOnlyMode.");
            int reserveSubId = Hive.INST.route(ApProxyService.class).getUserReservedSubId();
            // An invalid reserved slot returns false before any card is queried.
            if (!Hive.INST.route(VSimUtilService.class).isSlotIdValid(reserveSubId)) {
                LogX.w(TAG, "Three card, VsimULOnlyMode, SubIdValid. reserveSubId:" + reserveSubId);
                return false;
            }
            if (reserveSubId == 0) {
                subId = 1;
            } else {
                subId = 0;
            }
            LogX.i(TAG, "Reserve slot is: " + reserveSubId + ",vsim slot is:" + subId);
        }

        // In UL-only mode the caller's subId is used unchanged.
        boolean hasCard = Hive.INST.route(ApProxyService.class).hasIccCard(subId);
        LogX.i(TAG, "Soft slot:" + subId + ", has hasIccCard:" + hasCard);
        return hasCard;
    }

    @Override
    public boolean resetVSimMode() {
        // Passes true to setVsimULOnlyMode and returns its result as success.
        return Hive.INST.route(ApProxyService.class).setVsimULOnlyMode(true);
    }

    @Override
    public int getOtherSlotNum(int slotId) {
        // In UL-only mode there is no other slot, so -1 is returned.
        if (Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()) {
            return -1;
        }
        LogX.i(TAG, "Three card, VsimULOnlyMode.");
        int reserveSubId = Hive.INST.route(ApProxyService.class).getUserReservedSubId();
        // An invalid reserved slot also yields -1; otherwise the reserved sub id itself is
        // returned, for example 2.
        if (!Hive.INST.route(VSimUtilService.class).isSlotIdValid(reserveSubId)) {
            LogX.w(TAG, "Three card, VsimULOnlyMode, SubIdValid. reserveSubId:" + reserveSubId);
            return -1;
        }
        LogX.i(TAG, "In three card VsimULOnlyMode, other slot is reserveSubId:" + reserveSubId);
        return reserveSubId;
    }

    @Override
    public boolean isSlotIdValid(int slotId) {
        // Only SIM mode 1 counts as valid; any other mode is logged and rejected.
        int mode = Hive.INST.route(ApProxyService.class).getSimMode(slotId);
        if (mode == 1) {
            return true;
        } else {
            LogX.e(TAG, "subId is invalid, mode: " + mode);
            return false;
        }
    }

    @Override
    public int getVSimOccupiedSubId() {
        // Delegates the occupied sub id straight to ApProxyService.
        return Hive.INST.route(ApProxyService.class).getVSimSubId();
    }
}
