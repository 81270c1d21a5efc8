/*
 * Decodes the "querycity" reply and keeps its "mcc" value. The base decode runs first and sets the
 * result code. A nonzero code returns null, and mcc is not touched.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryCityRsp value blocks.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class QueryCityRsp extends VSimResponse {
    private static final String TAG = "QueryCityRsp";

    private String mcc;

    /**
     * 解码报文体。
     *
     * @param body 报文字符串
     * @return JSONObject
     * @throws VSimException VSimException
     */
    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject respObj = super.decode(body);
            if (getCode() != 0) {
                return null;
            }
            // The key is optional. When it is absent, mcc keeps whatever it already held, for
            // example the value from an earlier decode of this instance.
            if (respObj.has("mcc")) {
                mcc = respObj.getString("mcc");
            }
            return respObj;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse query city:" + e.getMessage());
        }
    }
}
