package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Handler of the flag that shows the service mark on the status bar.
 */
public class ShowSkytoneOnStatusBarHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        VSimSpManager.getInstance().setIsShowSkytoneMark(rsp.getShowSkytoneOnStatusBar());
    }
}
