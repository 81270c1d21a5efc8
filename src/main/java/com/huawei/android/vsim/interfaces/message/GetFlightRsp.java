/*
 * Decodes the flight query response. The superclass parses content and sets the code. A zero code
 * creates a BeforeOverseaFlightInfo and restores it from the text of the whole response JSON. Any
 * other code makes decode return null and leaves flightInfo unset.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.BeforeOverseaFlightInfo;

import org.json.JSONObject;

/**
 * 获取航班信息响应
 */
public class GetFlightRsp extends VSimResponse {
    private static final String TAG = "GetFlightRsp";

    private BeforeOverseaFlightInfo flightInfo;

    /**
     * Null until a decode with code 0 has run.
     */
    public BeforeOverseaFlightInfo getFlightInfo() {
        return flightInfo;
    }

    @Override
    public JSONObject decode(String content) throws VSimException {
        JSONObject json = super.decode(content);
        if (this.getCode() != 0) {
            return null;
        }
        this.flightInfo = new BeforeOverseaFlightInfo();
        this.flightInfo.restore(json.toString());

        return json;
    }
}
