/*
 * Exposes the area state machine through the AreaStateRoutable interface by forwarding each call,
 * with its arguments unchanged, to the shared AreaStateMachine instance and returning its result.
 * No state is held here, so any call-order rules are those of AreaStateMachine.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.Keep;

import com.huawei.skytone.service.areastate.AreaStateRoutable;

import java.util.HashSet;
import java.util.Set;

@Keep
public class AreaStateRoutableImpl implements AreaStateRoutable {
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
    public boolean isInOutServiceJudgeStateAndAllOutSrv(Set<String> areasList) {
        // The set is passed as is; empty or null sets are handled, if at all, by AreaStateMachine.
        return AreaStateMachine.getInstance().isInOutServiceJudgeStateAndAllOutSrv(areasList);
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
    public void scanResultCheck(HashSet<String> selectedMccs) {
        AreaStateMachine.getInstance().scanResultCheck(selectedMccs);
    }
}
