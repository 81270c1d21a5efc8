/*
 * Decodes the switch policy reply, keeping both the raw "switchPolicy" object and the BasePolicy
 * decoded from it. The base decode sets the result code, and a nonzero code returns null. Lombok
 * supplies the getters and setters.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.logic.slaveabnormal.model.BasePolicy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

/**
 * vSim body of server response.
 */
@Getter
@Setter
public class QuerySwitchpolicyRsp extends VSimResponse {
    private static final String TAG = "QuerySwitchpolicyRsp";

    private JSONObject switchPolicy;
    private BasePolicy policy;

    /**
     * 解码报文体。
     *
     * @param body 报文字符串
     * @return JSONObject
     * @throws VSimException VSimException
     */
    @Override
    public JSONObject decode(String body) throws VSimException {
        JSONObject respObj = super.decode(body);

        if (getCode() != 0) {
            return null;
        }

        // optJSONObject gives null when the key is absent or is not an object. In that case policy
        // is not decoded and keeps its earlier value.
        switchPolicy = respObj.optJSONObject("switchPolicy");
        if (switchPolicy != null) {
            policy = BasePolicy.decode(switchPolicy);
            LogX.i(TAG, "query swiitch policy success.");
        }

        return respObj;
    }
}
