/*
 * Builds a CellInfo for a card slot. When the vsim status is one of the listed disabled values,
 * the operator name comes from the AP; otherwise it comes from the vsim utility service. Network
 * mode always comes from the AP.
 */
package com.huawei.skytone.base.utils;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.vsim.CellInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

/**
 * AP相关工具类
 *
 */
public class ApUtils {
    private static final String TAG = "ApUtils";

    /**
     * 获取卡信息
     *
     * @param subId 逻辑卡槽
     * @return 卡信息
     */
    public static CellInfo getSlotInfo(int subId) {
        CellInfo.Builder builder = CellInfo.newBuilder();

        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // 这些状态下vsim未启用，直接从AP获取运营商名称
        boolean vsimDisabled = status == 101
                || status == 102
                || status == 0
                || status == 105;
        String operatorName;
        if (vsimDisabled) {
            LogX.d(TAG, "vsim disabled, no cache will be used");
            operatorName = Hive.INST.route(ApProxyService.class).getNetworkOperatorName(subId);
        } else {
            // Any other status, including values not listed above, takes the vsim service's
            // operator name.
            operatorName = Hive.INST.route(VSimUtilService.class).getOperatorName(subId);
        }
        builder.setOperatorName(operatorName);

        builder.setNetworkMode(Hive.INST.route(ApProxyService.class).getNetworkType(subId));
        // Signal level is always reported as 0 here rather than measured.
        builder.setSignalLevel(0);
        return builder.build();
    }

}
