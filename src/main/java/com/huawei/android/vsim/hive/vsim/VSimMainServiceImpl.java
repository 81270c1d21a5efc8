/*
 * Answers the VSimMainService interface locally by forwarding each query to existing singletons:
 * the routed TaInterfaceService, VSimManager, the VSimSpManager preferences, SuperAppHelper and
 * the current strategy from VSimStatus. It holds no state of its own, so every call reflects the
 * delegate's state at that moment.
 */
package com.huawei.android.vsim.hive.vsim;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimMainService;

/**
 * 远程VsimMainServiceImpl的本地代理类
 *
 */
@HiveService(name = "VSimMainService", from = VSimMainService.class, authority = "com.huawei.skytone.main")
public class VSimMainServiceImpl implements VSimMainService {
    @Override
    public boolean hasMaster() {
        return Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    @Override
    public int deviceKeyAgreement() {
        // Passes a fixed argument of 4 to the manager's key agreement and returns its int result
        // unchanged.
        return VSimManager.getInstance().keyAgreement(4);
    }

    @Override
    public boolean isSwitchOn() {
        return VSimSpManager.getInstance().isSwitchOn();
    }

    @Override
    public boolean isOpenRestrainForBeforeDialog() {
        return SuperAppHelper.isOpenRestrainForBeforeDialog();
    }

    @Override
    public boolean superAppInForeground() {
        return SuperAppHelper.isSuperAppInForeground();
    }

    @Override
    public boolean isTrafficProduct() {
        // A missing current strategy yields false instead of an exception.
        CurrStrategy curr = VSimStatus.getCurrStrategy();
        return curr != null && curr.isTrafficProduct();
    }

    @Override
    public long getLeftBalance() {
        return VSimStatus.getCurrStrategy().queryExactBalance();
    }

}
