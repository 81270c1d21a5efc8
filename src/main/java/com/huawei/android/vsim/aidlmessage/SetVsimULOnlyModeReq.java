/*
 * Parses the isul flag for the UL-only mode request from a JSON params string during construction.
 * Both isul and params are annotated as required for the validator. The getters return the values
 * parsed at construction.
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

public class SetVsimULOnlyModeReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SetVsimULOnlyModeReq";
    @ObjectParam(canNull = false)
    private Boolean isul;
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    public SetVsimULOnlyModeReq(String pkgName, int uid, int pid, String params) {
        super(pkgName, uid, pid);
        this.params = params;
        parseParams();
    }

    /*
     *  Function: parse params into specific element
     *  Parameter: String params,  it is a json object.
     *  Return: void
     */
    private void parseParams() {
        try {
            // Blank or null params skip parsing, so isul stays null.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject param = new JSONObject(this.params);
            // Only a present isul key is read, so {} leaves isul null.
            if (param.has("isul")) {
                this.isul = param.getBoolean("isul");
            }
        } catch (JSONException e) {
            // A value that getBoolean cannot read is logged and leaves isul null.
            LogX.e(TAG, "catch JSONException when parse SetVsimULOnlyModeReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    public Boolean getIsul() {
        return this.isul;
    }
}
