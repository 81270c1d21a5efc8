/*
 * Exposes AreaStateService as a local Hive service by forwarding each call unchanged to the
 * AreaStateMachine singleton; it holds no state of its own.
 */
package com.huawei.android.vsim.core;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.area.AreaStateService;

import java.util.HashSet;
import java.util.Set;

/**
 * 区域状态服务，委托给AreaStateMachine单例
 */
@HiveService(from = AreaStateService.class,
type = HiveService.Type.LOCAL, name = "AreaStateService")
public class AreaStateServiceImpl implements AreaStateService {

    @Override
    public void onServiceStateChange() {
        AreaStateMachine.getInstance().onServiceStateChange();
    }

    @Override
    public void onCheckOutOfCoverageTimeOut() {
        AreaStateMachine.getInstance().onCheckOutOfCoverageTimeOut();
    }

    @Override
    public void sendStateJudgeTimeout() {
        AreaStateMachine.getInstance().sendStateJudgeTimeout();
    }

    @Override
    public boolean isInOutServiceJudgeStateAndAllOutSrv(Set<String> carrierIdSet) {
        // The carrier id set goes in as given, and the boolean comes back straight from the state
        // machine.
        return AreaStateMachine.getInstance().isInOutServiceJudgeStateAndAllOutSrv(carrierIdSet);
    }

    @Override
    public void startWork() {
        AreaStateMachine.getInstance().startWork();
    }

    @Override
    public void goIDLE() {
        AreaStateMachine.getInstance().goIDLE();
    }

    @Override
    public void scanResultCheck(HashSet<String> scanFound) {
        // The scan result set is passed through without copying or filtering.
        AreaStateMachine.getInstance().scanResultCheck(scanFound);
    }
}
