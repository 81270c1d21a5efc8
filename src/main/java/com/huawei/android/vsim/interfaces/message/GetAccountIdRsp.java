/*
 * Response for "getaid": decodes the body through the base class and keeps the "aID" string in
 * aid, which callers read through getAid.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAccountID的response消息类，用于构造返回对象
 *
 */
public class GetAccountIdRsp extends VSimResponse {

    private String aid;

    public String getAid() {
        return aid;
    }

    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject json = super.decode(body);
            if (getCode() != 0) {
                return null;
            }

            if (json.has("aID")) {
                aid = json.getString("aID");
            }
            // Returns null on success too; the result is read through getAid, which stays null
            // when the code is non-zero or "aID" is absent.
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetAccountIdRsp:" + e.toString());
        }
    }
}
