/*
 * Parses the params string {"status": int} into the status field at construction time. Blank
 * params leave status null, while a missing or non-numeric status key yields 0. The no-argument
 * constructor leaves both fields null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotifyMainActivityStatusReq
 *
 */
public class NotifyMainActivityStatusReq extends VSimAppRequest {

    private static final String TAG = "NotifyMainActivityStatusReq";

    /**
     * 当前
     * Activity状态，请参见{@link NotifyMainActivityStatus.Status}
     */
    @ObjectParam(canNull = false)
    private Integer status;

    /**
     * the param json format:
     * <ol><li>status:Integer</li></ol>
     */
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    public String getParams() {
        return params;
    }

    public Integer getStatus() {
        return status;
    }

    public NotifyMainActivityStatusReq(String apkPkgName, int versionCode, int minCompatibleVersionCode,
                                       String params) {
        super(apkPkgName, versionCode, minCompatibleVersionCode);
        this.params = params;
        parseParams();
    }

    public NotifyMainActivityStatusReq() {
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(params);
            // optInt falls back to 0 for a missing key or a non-numeric value; {"status":"x"}
            // gives 0, while {"status":"3"} gives 3. So the catch only fires when params is not a
            // JSON object.
            status = jsonObj.optInt("status",0);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse NotifyMainActivityStatusReq!");
        }
    }
}
