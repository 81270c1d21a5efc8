/*
 * Builds the "queryhomecountryinfo" request. Its body carries only the version string given to the
 * constructor, under "hver", and no challenge. A JSONException becomes a plain VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryHomeCountryInfoReq value blocks.
 */
@VSimRequestType(reqType = 2)
public class QueryHomeCountryInfoReq extends VSimRequest {
    // hver
    private String ver;

    /**
     * 构造函数
     */
    public QueryHomeCountryInfoReq(String ver) {
        super("queryhomecountryinfo");
        this.ver = ver;
    }

    @Override
    public String encode() throws VSimException {
        try {
            // 拼装body的json串
            JSONObject queryNetworkInfoReqBody = new JSONObject();
            // If ver is null, org.json drops the key and the body is an empty object.
            queryNetworkInfoReqBody.put("hver", ver);
            // 加密后返回
            return super.encode(queryNetworkInfoReqBody.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
