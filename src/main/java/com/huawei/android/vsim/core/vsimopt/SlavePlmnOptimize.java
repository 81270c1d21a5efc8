/*
 * Entry point that computes the slave card's EHPLMN and FPLMN and sends them to the TA. It checks
 * that the TA reports a need for security and that a slave VSimInfo exists. It then delegates to
 * the multi-country or single-card optimiser and copies their four results into its own fields. It
 * logs the result and reports success only when the TA accepts the parameters.
 */
package com.huawei.android.vsim.core.vsimopt;

import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.sim.SimInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;

public class SlavePlmnOptimize {

    private static final String TAG = "SlavePlmnOptimize";

    /**
     * 拟合到EHPLMN
     */
    @Getter
    private String ehplmn;
    /**
     *  不变
     */
    @Getter
    private String fplmn;

    /**
     * 命中策略的硬卡。
     */
    @Getter
    private LinkedHashSet<SimInfo> usedHardSimInfo;

    /**
     * 采集到的硬卡信息列表。
     */
    @Getter
    private List<SimInfo> collectAverageSimInfoList;

    /**
     * 优化入口
     *
     * @param handshake handshake
     * @return result
     */
    public boolean optSlave(String handshake) {
        // If the TA does not report a need for security, nothing is computed and the fields keep
        // whatever an earlier call left there.
        boolean vSimSupportSec = Hive.INST.route(TaVersionService.class).getNeedSec();
        if (!vSimSupportSec) {
            LogX.e(TAG, "NoNeedSec, unSupport opi slave param ");
            return false;
        }
        // The slave VSimInfo is requested with argument 2, and a null result ends the call before
        // any field is overwritten.
        VSimInfo slaveVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        // 优化前置条件
        if (Objects.isNull(slaveVSimInfo)) {
            LogX.e(TAG, "Failed to get slave VSimInfo, opt slave parameter fail.");
            return false;
        }
        // In multi-country mode the scanned PLMN set and the handshake are also passed to the
        // optimiser; the single-card optimiser uses only the VSimInfo.
        boolean isMultCard = Hive.INST.route(VSimUtilService.class).isMultCountry();
        // 多卡SlaveVSim >= 2
        if (isMultCard) {
            Set<String> scanResult = VSimSpManager.getInstance().getScanPlmnSet();
            SlavePlmnOptMultSlave optMultSlave = new SlavePlmnOptMultSlave(
                    slaveVSimInfo, handshake, scanResult);
            this.ehplmn = optMultSlave.getEhplmn();
            this.fplmn = optMultSlave.getFplmn();
            this.usedHardSimInfo = optMultSlave.getUsedHardSimInfo();
            this.collectAverageSimInfoList = optMultSlave.getCollectAverageSimInfoList();
        } else {
            // Each optimiser does all of its work in its constructor, so the getters here only
            // read finished values, and any of them may be null.
            SlavePlmnOptSingleCard optSingleCard = new SlavePlmnOptSingleCard(slaveVSimInfo);
            this.ehplmn = optSingleCard.getEhplmn();
            this.fplmn = optSingleCard.getFplmn();
            this.usedHardSimInfo = optSingleCard.getUsedHardSimInfo();
            this.collectAverageSimInfoList = optSingleCard.getCollectAverageSimInfoList();
        }
        if (Logger.isSupportDebug()) {
            LogX.d(TAG, "opt end, MultCard:" + isMultCard
                    + ", ehplmn:" + this.ehplmn + "(" + OptUtil.bcdToPlmnString(ehplmn) + ")"
                    + ",fplmn:" + this.fplmn + "(" + OptUtil.bcdToPlmnString(fplmn) + ")"
                    + ", usedHardSimInfo:" + this.usedHardSimInfo + ",collectAverageSimInfoList:"
                    + this.collectAverageSimInfoList);
        } else {
            // Without debug logging, only lengths and sizes are logged, with "<NULL>" for missing
            // values, so PLMN contents stay out of the release log.
            LogX.i(TAG, "opt end, MultCard:" + isMultCard
                    + ", ehplmn:" + (Objects.isNull(this.ehplmn) ? "<NULL>" : this.ehplmn.length())
                    + ",fplmn:" + (Objects.isNull(this.fplmn) ? "<NULL>" : this.fplmn.length())
                    + ",usedHardSimInfo:"
                    + (Objects.isNull(this.usedHardSimInfo) ? "<NULL>" : this.usedHardSimInfo.size())
                    + ",collectAverageSimInfoList:"
                    + (Objects.isNull(this.collectAverageSimInfoList) ? "<NULL>" : this.collectAverageSimInfoList.size()));
        }
        // 参数下发
        if (!Hive.INST.route(TaInterfaceService.class).setOpiSlaveParamTa(this.fplmn, this.ehplmn)) {
            LogX.e(TAG, "Failed to set opi slave param to ta.");
            return false;
        }

        // The TA receives fplmn and ehplmn even when they are null; the return value reflects only
        // whether the TA accepted them, not whether an EHPLMN was found.
        LogX.i(TAG, "success to set opi slave param to ta.");
        return true;
    }
}
