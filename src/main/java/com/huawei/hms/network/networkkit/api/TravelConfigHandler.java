package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.support.data.model.TravelConfig;

/**
 * Travel config handler: travel popups and the special fence channel.
 */
public class TravelConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(TravelConfig.class, originConfig -> {
            originConfig.setAllowTravelPopups(rsp.getAllowTravelPopups());
            originConfig.setSpecialFenceToChannel(rsp.getSpecialFenceToChannel());
        });
    }
}
