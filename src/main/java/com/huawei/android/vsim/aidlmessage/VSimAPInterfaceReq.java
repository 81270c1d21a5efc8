/*
 * Parses the params for a VSIM request that carries a subscription index "subid" and a "workmode"
 * value, both read as integers during construction. Missing keys or a parse error leave them at 0.
 * The protected no-argument constructor and the setters let code fill the fields directly without
 * JSON.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VSimAPInterfaceReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "VSimAPInterfaceReq";

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * The annotation states the range 0 to 2 for the validator. parseParams copies whatever
     * integer is given, so a value such as 5 is stored as is.
     */
    @IntParam(canNull = false, min = 0, max = 2)
    private int subId;

    @IntParam(canNull = false, min = 0, max = 2)
    private int workMode;

    /**
     * Leaves params null and both ints at 0; nothing is parsed.
     */
    protected VSimAPInterfaceReq() { }

    /**
     * VSimAPInterfaceReq
     *
     * @param packageName     packageName
     * @param pid             pid
     * @param uId             uId
     * @param params          params
     */
    public VSimAPInterfaceReq(String packageName, int pid, int uId, String params) {
        super(packageName, pid, uId);

        this.params = params;
        parseParams();
    }

    /**
     * The JSON keys are lowercase ("subid", "workmode"), unlike the field names. A key with
     * different casing is not found, and the field stays 0.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObjSub = new JSONObject(params);
            if (jsonObjSub.has("subid")) {
                this.subId = jsonObjSub.getInt("subid");
            }

            if (jsonObjSub.has("workmode")) {
                this.workMode = jsonObjSub.getInt("workmode");
            }

        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    public int getSubId() {
        return this.subId;
    }

    public int getWorkMode() {
        return this.workMode;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setWorkMode(int mode) {
        this.workMode = mode;
    }

    public void setParams(String strParam) {
        this.params = strParam;
    }
}
