/*
 * Decodes the user config response when the base decode reports code 0, turning the "datas" array
 * into UserConfigData entries through UserConfigData.decodeList; a non-zero code returns null.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.interfaces.model.UserConfigData;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user config rsp
 */
@Data
public class GetUserConfigDataRsp extends VSimResponse {

    private static final String TAG = "GetConfigDataRsp";

    private List<UserConfigData> configDataList = new ArrayList<>();

    @Override
    public JSONObject decode(String info) throws VSimException {
        try {
            JSONObject body = super.decode(info);
            if (getCode() != 0) {
                return null;
            }

            if (body.has("datas")) {
                // Replaces the list outright, so a response without "datas" keeps the earlier
                // list, which is empty for a new instance.
                configDataList = UserConfigData.decodeList(body.getJSONArray("datas"));
            }

            return body;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse get china city:" + e.getMessage());
        }
    }
}
