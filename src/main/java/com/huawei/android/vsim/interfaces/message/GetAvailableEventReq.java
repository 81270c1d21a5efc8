/*
 * Builds the "getautoeventbycs" request. It takes the model from the VSimInfo returned by
 * TaInterfaceService.getVSimInfo(2) and sends it along with the challenge. Each failure is raised
 * as VSimParamInvalidException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠码配置事件请求消息类
 *
 */
@VSimRequestType(reqType = 1)
public class GetAvailableEventReq extends VSimRequest {
    public GetAvailableEventReq() {
        super("getautoeventbycs");
        this.mTimes = 3;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in getautoevent");
        }

        // A null info and a model of zero or less both abort before any JSON is built.
        VSimInfo state = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (state == null) {
            throw new VSimParamInvalidException("get slave is null in getautoevent");
        }

        int model = state.getModel();
        if (model <= 0) {
            throw new VSimParamInvalidException("get model is invalid in getautoevent");
        }

        JSONObject json = new JSONObject();
        try {
            // A JSONException here is rewrapped as VSimParamInvalidException rather than a plain
            // VSimException.
            json.put("model", model);
            json.put("challenge", mChallenge);
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }
}
