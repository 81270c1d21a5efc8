package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;

/**
 * Slave abnormal optimize config handler: switch and cold time from a parsable payload, the no-change
 * interval always.
 */
public class SlaveAbnormalOptimizeConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(SlaveAbnormalOptimizeConfig.class, originConfig -> {
            SlaveAbnormalOptimizeConfig config = GsonWrapper.parseObject(rsp.getSlaveVSimAbnormalOptimization(),
                SlaveAbnormalOptimizeConfig.class);
            if (config != null) {
                originConfig.setOptimizeSwitch(config.getOptimizeSwitch());
                originConfig.setSwitchMasterColdTime(config.getSwitchMasterColdTime());
            }
            originConfig.setSlaveNoNeedChangeInterval(rsp.getSlaveNoNeedChangeInterval());
        });
    }
}
