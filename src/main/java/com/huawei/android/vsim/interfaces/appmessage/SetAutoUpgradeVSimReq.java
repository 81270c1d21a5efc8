/*
 * Reads an optional auto-upgrade Boolean from a message's JSON params at construction and keeps
 * the raw text. The class extends VSimAppRequest only, with no ParsableRequest interface.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAutoUpgradeVSimReq extends VSimAppRequest {
    private static final String TAG = "SetAutoUpgradeVSimReq";

    /**
     * Null means the key was absent, params was empty, or the value could not be read as a
     * boolean.
     */
    @JsonOptionalParam(required = false)
    private Boolean autoUpgradeVSim;

    @JsonParam(trim = false, required = false)
    private String params;

    /**
     * Leaves both fields null; no parsing happens.
     */
    public SetAutoUpgradeVSimReq() {
        super();
    }

    public SetAutoUpgradeVSimReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("autoUpgradeVSim")) {
                // getBoolean returns a primitive that is autoboxed into the Boolean field. It
                // accepts true/false or the strings "true"/"false".
                this.autoUpgradeVSim = jsonObject.getBoolean("autoUpgradeVSim");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse SetAutoUpgradeVSimReq!");
        }
    }

    public Boolean getAutoUpgradeVSim() {
        return autoUpgradeVSim;
    }

    public void setAutoUpgradeVSim(Boolean autoUpgradeVSim) {
        this.autoUpgradeVSim = autoUpgradeVSim;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
