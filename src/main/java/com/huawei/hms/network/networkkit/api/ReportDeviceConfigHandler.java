package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logic.reportdevice.ReportDeviceConfig;

/**
 * Report device config handler: the device info report interval.
 */
public class ReportDeviceConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(ReportDeviceConfig.class, originConfig -> originConfig.setReportInterval(rsp.getReportDeviceInfoInterval()));
    }
}
