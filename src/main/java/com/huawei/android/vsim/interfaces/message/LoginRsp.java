/*
 * Decodes the loginbycs response by taking the required "uat" string when the base decode reports
 * code 0. decode returns null in every case, so the value is read through the generated getter.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

@Getter
public class LoginRsp extends VSimResponse {

    private String uat;

    @Override
    public JSONObject decode(String info) throws VSimException {
        try {
            JSONObject body = super.decode(info);
            if (getCode() != 0) {
                return null;
            }

            uat = body.getString("uat");
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse loginbycs:" + e.getMessage());
        }
    }
}
