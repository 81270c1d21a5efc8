package com.huawei.skytone.service.vsim;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Main virtual SIM service interface covering the switch, traffic product, balance and key
 * agreement.
 */
public interface VSimMainService extends IBaseHiveService {
    /**
     * 判断开关是否开着.
     *
     * @return boolean
     */
    boolean isSwitchOn();

    /**
     * 判断是否是流量套餐产品.
     *
     * @return boolean
     */
    boolean isTrafficProduct();

    /**
     * 获取剩余流量数量.
     *
     * @return 剩余流量数
     */
    long getLeftBalance();

    /**
     * 超级应用是否前台APP.
     *
     * @return true or false
     */
    boolean superAppInForeground();

    /**
     * Whether the dialog needs suppress.
     *
     * @return true or false
     */
    boolean isOpenRestrainForBeforeDialog();

    /**
     * 密钥协商接口.
     *
     * @return int
     */
    int deviceKeyAgreement();

    /**
     * Whether master data is available.
     *
     * @return true or false
     */
    boolean hasMaster();
}
