package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.processresident.ResidentPolicy;
import com.huawei.skytone.processresident.ResidentPolicyMarket;
import com.huawei.skytone.server.getparameters.residentapplypolicy.ResidentApplyPolicy;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService;

/**
 * Resident policy handler: after the parameters arrived, assembles the resident parameter from the stored
 * resident apply policy, resident policy and market policy (ResidentApplyPolicyService).
 */
public class ResidentPolicyHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ConfigurableService configs = Hive.INST.route(ConfigurableService.class);
        ResidentApplyPolicyService.get().assemblyResidentData(configs.getConfigurable(ResidentApplyPolicy.class),
            configs.getConfigurable(ResidentPolicy.class), configs.getConfigurable(ResidentPolicyMarket.class));
    }
}
