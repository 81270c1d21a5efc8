package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.support.data.model.TravelConfig;

/**
 * Travel config handler: travel popups and the special fence channel.
 */
public class TravelConfigHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        W60.b(TravelConfig.class, originConfig -> {
            originConfig.setAllowTravelPopups(rsp.getAllowTravelPopups());
            originConfig.setSpecialFenceToChannel(rsp.getSpecialFenceToChannel());
        });
    }
}
