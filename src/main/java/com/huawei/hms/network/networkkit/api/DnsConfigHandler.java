package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * DNS config handler: stores the encoded DNS config and hands the plain one to the core service.
 */
public class DnsConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        String dnsConfigInfo = rsp.getDnsConfigInfo();
        VSimSpManager.getInstance().setDnsData(SecureUtils.internalEncode(dnsConfigInfo));
        Hive.INST.route(VSimCoreService.class).notifyDnsConfigDataChanged(dnsConfigInfo);
    }
}
