/*
 * Answers two questions for the alert code: which recommended product to offer for an MCC, and
 * which of four virtual-SIM states applies to the current MCC. Both go through the TA service's
 * hasMaster check; the product lookup stops with null when there is no master, while the state
 * code asks about the master only after both slave checks fail.
 */
package com.huawei.android.vsim.alert;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;

/**
 * 智能提醒获取数据代码
 * 1. 获取推荐产品信息
 */
public class AlertDataPrepare {
    static final int VSIM_NO_MASTER = 0; // 无主卡

    // 主卡在，子卡不在
    static final int VSIM_MASTER_NO_SLAVE = 1;

    // 子卡预加载
    static final int VSIM_SLAVE_PRELOAD = 2;

    // 主卡在，子卡正常
    static final int VSIM_SLAVE_NORMAL = 3;

    private static final String TAG = "AlertDataPrepare";

    /**
     * 获取推荐产品
     * @param mcc 获取推荐产品mcc
     * @return RecommendProduct 推荐产品
     */
    public static RecommendProduct getRecommendProducts(String mcc) {
        // Delegates with a fixed default channel ID, so callers that pass only an MCC all share
        // that channel.
        return getRecommendProducts(mcc, "002006");
    }

    /**
     * 获取推荐产品
     * @param mcc   获取推荐产品mcc
     * @param channelID     渠道号
     * @return RecommendProduct 推荐产品
     */
    public static RecommendProduct getRecommendProducts(String mcc, String channelID) {
        // Without a master card no product is looked up and callers get null.
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            return null;
        }

        return RecommendProductSelector.getDataByChannelAndMcc(channelID, mcc);
    }

    /**
     * 获取当前虚卡详情
     * @param curMCC 当前的MCC
     * @return 当前虚卡详情
     */
    static int getVSimInfoCode(String curMCC) {
        // The order sets the priority: normal or limited slave gives 3, else preloaded slave gives
        // 2, and only then does master presence choose between 1 and 0.
        if (AlertUtils.isNormalOrLimitSlave(curMCC)) {
            return VSIM_SLAVE_NORMAL;
        } else if (AlertUtils.isPreloadSlave(curMCC)) {
            return VSIM_SLAVE_PRELOAD;
        }

        return Hive.INST.route(TaInterfaceService.class).hasMaster() ? VSIM_MASTER_NO_SLAVE : VSIM_NO_MASTER;
    }
}
