/*
 * Reads the overwrite value from a setarrivalexecute response. decode always returns null, and
 * overwrite stays 0 when the code is non-zero or the key is absent, since optInt falls back to 0.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONObject;

public class SetArrivalExecuteRsp extends VSimResponse {
    private int overwrite;

    /**
     * decode 负责解析http相应中的json字符串
     *
     * @param jsonStr json字符串说明
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String jsonStr) throws VSimException {
        JSONObject result = super.decode(jsonStr);

        if (getCode() != 0) {
            return null;
        }

        overwrite = result.optInt("overwrite");

        return null;
    }

    public int getOverwrite() {
        return overwrite;
    }
}
