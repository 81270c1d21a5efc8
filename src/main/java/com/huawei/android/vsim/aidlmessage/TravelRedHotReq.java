/*
 * Wraps an app request whose JSON params string carries two optional boolean flags, "newflag" and
 * "setflag". The constructor stores the raw string and parses it immediately, so the flag getters
 * are ready as soon as the object exists. Parse failures are logged and swallowed, and the flags
 * stay false.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelRedHotReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "QueryTravelsReq";

    /**
     * The validator annotation marks params as required and non-empty; parsing does not reject a
     * blank string but simply skips it.
     */
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    private boolean newFlag;

    private boolean setFlag;

    public boolean isNewFlag() {
        return this.newFlag;
    }

    public boolean isSetFlag() {
        return this.setFlag;
    }

    /**
     * TravelRedHotReq
     *
     * @param packageName packageName
     * @param pid pid
     * @param uId uId
     * @param params params
     */
    public TravelRedHotReq(String packageName, int pid, int uId, String params) {
        super(packageName, pid, uId);
        this.params = params;
        parseParams();
    }

    /**
     * A blank params, a missing key or malformed JSON all leave both flags false; for example
     * {"newflag":true} gives newFlag true and setFlag false.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObjSub = new JSONObject(params);
            this.newFlag = jsonObjSub.optBoolean("newflag", false);
            this.setFlag = jsonObjSub.optBoolean("setflag", false);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse QueryTravelsReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

}
