/*
 * Decodes the reply to the interface-data-version query, turning its "interfacesVer" entry into a
 * list of InterfaceVer through Gson. The base decode sets the result code first. A nonzero code
 * returns null. Callers read the list through the Lombok getter.
 */
package com.huawei.android.vsim.interfaces.message;

import com.google.gson.reflect.TypeToken;
import com.huawei.hicloud.base.utils.GsonUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.List;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询国家和语言的网络大版本号的响应报文体。
 */
@Getter
public class QueryInterfaceDataVerRsp extends VSimResponse {
    private static final String PARAM_FIELD_INTERFACES_VER = "interfacesVer";

    private List<InterfaceVer> interfacesVer;

    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject respObj = super.decode(body);
            if (getCode() != 0) {
                return null;
            }

            if (respObj.has(PARAM_FIELD_INTERFACES_VER)) {
                // getString yields the array's JSON text, which Gson parses with a TypeToken so
                // that the generic element type is kept. Without the key, the field keeps its
                // previous value.
                interfacesVer = GsonUtils.instance().fromJson(
                        respObj.getString(PARAM_FIELD_INTERFACES_VER),
                        new TypeToken<List<InterfaceVer>>() {}.getType());
            }
            return respObj;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:" + e.getMessage());
        }
    }
}
