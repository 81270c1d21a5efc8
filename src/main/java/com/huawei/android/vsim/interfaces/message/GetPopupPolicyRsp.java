/*
 * Decodes the pop-up policy response into two policy arrays and a version string. decode fills the
 * fields only when the result code is 0. The getters then hand out copies, or empty arrays when a
 * list was never decoded, so callers never receive null or the internal arrays.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.BeforeOverseaPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮框策略响应消息
 */
public class GetPopupPolicyRsp extends VSimResponse {
    private BeforeOverseaPolicy[] beforeOverseaPolicyArray;
    private AfterOverseaPolicy[] afterOverseaPolicyArray;

    private String ver;

    public String getVer() {
        return ver;
    }

    public BeforeOverseaPolicy[] getBeforeOverseaPolicyArray() {
        if (beforeOverseaPolicyArray != null) {
            return beforeOverseaPolicyArray.clone();
        }

        return new BeforeOverseaPolicy[]{};
    }

    public AfterOverseaPolicy[] getAfterOverseaPolicyArray() {
        if (afterOverseaPolicyArray != null) {
            return afterOverseaPolicyArray.clone();
        }

        return new AfterOverseaPolicy[]{};
    }

    /**
     * Always returns null; callers read the results through the getters afterwards.
     */
    @Override
    public JSONObject decode(String resp) throws VSimException {
        try {
            JSONObject json = super.decode(resp);
            if (getCode() != 0) {
                return null;
            }

            // Both lists are optional and are decoded independently. Each element is read as a
            // string and decoded by its policy class, so an array of 3 entries yields 3 policies
            // in the same order.
            if (json.has("beforeOversea")) {
                JSONArray items = json.getJSONArray("beforeOversea");
                int len = items.length();
                beforeOverseaPolicyArray = new BeforeOverseaPolicy[len];
                for (int i = 0; i < len; i++) {
                    beforeOverseaPolicyArray[i] = BeforeOverseaPolicy.decode(items.getString(i));
                }
            }

            if (json.has("afterOversea")) {
                JSONArray items = json.getJSONArray("afterOversea");
                int len = items.length();
                afterOverseaPolicyArray = new AfterOverseaPolicy[len];
                for (int i = 0; i < len; i++) {
                    afterOverseaPolicyArray[i] = AfterOverseaPolicy.decode(items.getString(i));
                }
            }

            // optString yields an empty string when hver is absent. On a non-zero code, ver stays
            // null.
            ver = json.optString("hver");
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetPopupPolicyRsp");
        }
        return null;
    }

}
