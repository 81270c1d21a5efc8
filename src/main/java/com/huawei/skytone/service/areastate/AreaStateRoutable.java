/*
 * Declares routable area-state operations: startWork and goIDLE, notifications for service-state
 * changes and timeouts, and checks over sets of PLMN strings.
 */
package com.huawei.skytone.service.areastate;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;

import java.util.HashSet;
import java.util.Set;

@Routable(impl = "com.huawei.android.vsim.core.AreaStateRoutableImpl")
public interface AreaStateRoutable extends IRoutable {

    void goIDLE();

    boolean isInOutServiceJudgeStateAndAllOutSrv(Set<String> plmnSet);

    void onCheckOutOfCoverageTimeOut();

    void onServiceStateChange();

    /**
     * Requires a HashSet, whereas isInOutServiceJudgeStateAndAllOutSrv accepts any Set.
     */
    void scanResultCheck(HashSet<String> plmnSet);

    void sendStateJudgeTimeout();

    void startWork();

}
