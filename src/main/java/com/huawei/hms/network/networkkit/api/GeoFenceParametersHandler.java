package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicy;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicyMarket;
import com.huawei.skytone.server.getparameters.residentapplypolicy.ResidentApplyPolicy;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService;

/**
 * Geofence parameters handler: after the parameters arrived, assembles the geofence parameter from the
 * stored resident apply policy, geofence policy and market policy (ResidentApplyPolicyService).
 */
public class GeoFenceParametersHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ConfigurableService configs = Hive.INST.route(ConfigurableService.class);
        ResidentApplyPolicyService.get().assemblyGeoFenceData(configs.getConfigurable(ResidentApplyPolicy.class),
            configs.getConfigurable(GeoFencePolicy.class), configs.getConfigurable(GeoFencePolicyMarket.class));
    }
}
