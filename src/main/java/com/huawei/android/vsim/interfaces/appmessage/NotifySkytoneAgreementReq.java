/*
 * Parses an agreement flag from a message's JSON params when constructed. agreement is a Boolean,
 * so callers can tell "not sent" (null) from true or false.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySkytoneAgreementReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "NotifySkytoneAgreementReq";

    @JsonParam(trim = false, required = false)
    private String params;

    @JsonOptionalParam(required = false)
    private Boolean agreement;

    public NotifySkytoneAgreementReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Needed before parseParams, which reads params.
        this.params = params;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // A missing key leaves agreement null. A value that is neither a boolean nor the
            // string "true" or "false" makes getBoolean throw, which also leaves it null.
            if (jsonObject.has("agreement")) {
                this.agreement = Boolean.valueOf(jsonObject.getBoolean("agreement"));
            }

        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse SetUserAgreementReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Boolean getAgreement() {
        return agreement;
    }
}
