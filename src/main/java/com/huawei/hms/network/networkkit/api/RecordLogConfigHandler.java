package com.huawei.hms.network.networkkit.api;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logrecord.RecordLogConfig;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Record log config handler: the behaviour logs allowed in OOBE and forbidden at home.
 */
public class RecordLogConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(RecordLogConfig.class, originRecordLogConfig -> {
            List<String> oobeList = GsonWrapper.parseComplexObject(rsp.getBehaviorLogAllowForOOBE(),
                new TypeToken<List<String>>() {
                }.getType());
            if (oobeList != null) {
                Set<String> allowForOOBESet = new HashSet<>(oobeList);
                originRecordLogConfig.setAllowForOOBESet(allowForOOBESet);
            }
            List<String> homeList = GsonWrapper.parseComplexObject(rsp.getBehaviorLogForbidForHome(),
                new TypeToken<List<String>>() {
                }.getType());
            if (homeList != null) {
                Set<String> forbidForHomeSet = new HashSet<>(homeList);
                originRecordLogConfig.setForbidForOOBESet(forbidForHomeSet);
            }
        });
    }
}
