/*
 * Holds the parameters of the pop-status request and pulls the mcc out of the raw JSON params
 * during construction, so getMcc has its value as soon as the constructor returns.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetPopStatusWithout2gByMcc request information.
 *
 */
public class GetPopStatusWithout2gByMccReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetPopStatusWithout2gByMccReq";
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * Stays null when params is blank, has no mcc key or is not valid JSON.
     */
    @ObjectParam(canNull = false)
    private String mcc;

    public GetPopStatusWithout2gByMccReq(String packageName, int useId, int callingPid,
            String params) {
        super(packageName, useId, callingPid);
        this.params = params;
        this.parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            // For example, params {"mcc":"123"} gives mcc "123". A parse error is only logged and
            // leaves mcc null rather than failing construction.
            JSONObject json = new JSONObject(params);
            if (json.has("mcc")) {
                this.mcc = json.getString("mcc");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse GetPopStatusWithout2gByMccReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    public String getParams() {
        return params;
    }
}
