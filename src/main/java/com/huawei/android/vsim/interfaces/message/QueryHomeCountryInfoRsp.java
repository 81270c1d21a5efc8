/*
 * Decodes the home-country-info reply in two passes. The base decode reads the envelope and result
 * code. Gson then maps the raw body onto a separate instance of this class, and its three fields
 * are copied onto this one for callers to read. A nonzero code or a failed Gson parse returns
 * null.
 */
package com.huawei.android.vsim.interfaces.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.HomeCountryInfo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

/**
 * 云端接口响应报文体。
 */
@Keep
@Getter
@Setter
public class QueryHomeCountryInfoRsp extends VSimResponse {
    private List<HomeCountryInfo> homeCountryInfos;
    private String regionCustomeMailAddress;
    private String hver;

    @Override
    public JSONObject decode(String body) throws VSimException {
        JSONObject respObj = super.decode(body);

        if (getCode() != 0) {
            return null;
        }

        // Parses the raw body string rather than respObj, so the copied values come from Gson's
        // mapping, not from the JSONObject.
        QueryHomeCountryInfoRsp rspObject = GsonWrapper.parseObject(body, QueryHomeCountryInfoRsp.class);
        if (rspObject == null) {
            Logger.d("VSimResponse", "QueryHomeCountryInfoRsp is null");
            return null;
        }
        homeCountryInfos = rspObject.homeCountryInfos;
        regionCustomeMailAddress = rspObject.regionCustomeMailAddress;
        hver = rspObject.hver;

        return respObj;
    }
}
