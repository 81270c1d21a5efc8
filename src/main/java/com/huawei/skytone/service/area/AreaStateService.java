/*
 * Declares the area state contract as a hive service. The methods start the work, return to idle,
 * take scan results and service state changes, and handle timeouts.
 */
package com.huawei.skytone.service.area;

import com.huawei.hive.service.IBaseHiveService;

import java.util.HashSet;
import java.util.Set;

/**
 * 区域 状态维护
 *
 */
public interface AreaStateService extends IBaseHiveService {

    /**
     * 开启服务
     */
    void startWork();

    void goIDLE();


    /**
     * Scanning Result Check
     */
    void scanResultCheck(HashSet<String> cellIds);

    /**
     * Service state change
     */
    void onServiceStateChange();

    void onCheckOutOfCoverageTimeOut();

    /**
     * 检查判定驻留时前是否有码表为空或者所有码表都无服务
     */
    boolean isInOutServiceJudgeStateAndAllOutSrv(Set<String> cells);

    void sendStateJudgeTimeout();

}
