/*
 * Decodes the notification policy reply into a required "hver" string and an optional array of
 * policies, each converted by NotificationPolicy.decode. The base decode sets the result code. A
 * nonzero code returns null before any field is read. Lombok generates getters for both fields.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.NotificationPolicy;

import java.util.ArrayList;

import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryNotificationPolicyRsp value blocks.
 */
@Getter
public class QueryNotificationPolicyRsp extends VSimResponse {
    private String hver;
    /**
     * Final, and decode only ever appends to it, so entries from an earlier decode of the same
     * instance remain in the list.
     */
    private final ArrayList<NotificationPolicy> policyArray = new ArrayList<NotificationPolicy>();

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

            // getString throws if "hver" is missing. That becomes a VSimException and stops
            // decoding before any policy is read.
            hver = respObj.getString("hver");
            if (respObj.has("notificationPolicy")) {
                JSONArray policyJsonArray = respObj.getJSONArray("notificationPolicy");
                int size = policyJsonArray.length();
                for (int i = 0; i < size; i++) {
                    policyArray.add(NotificationPolicy.decode(policyJsonArray.getJSONObject(i)));
                }
            }

            return respObj;
        } catch (JSONException e) {
            throw new VSimException("JSONException in QueryNotificationPolicyRsp:" + e.getMessage());
        }
    }
}
