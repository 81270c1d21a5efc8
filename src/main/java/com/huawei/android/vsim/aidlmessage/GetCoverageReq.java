/*
 * Request object for the coverage query: it keeps the raw params string and reads an optional
 * boolean force field from its JSON. Both fields carry validator annotations that forbid null, so
 * a missing force key leaves isForce null for validation to catch.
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
 * 获取覆盖范围接口请求参数
 *
 */
public class GetCoverageReq extends VSimAppRequest implements IValidInfo {

    private static final String TAG = "GetOrderStatusReq";

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    @ObjectParam(canNull = false)
    private Boolean isForce;

    public GetCoverageReq(String sender, int pid, int uid, String params) {
        super(sender, pid, uid);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject json = new JSONObject(params);
            // A missing key is not an error, and isForce simply stays null. A force value that is
            // not a boolean makes getBoolean throw; the exception is logged and isForce is also
            // left null.
            if (json.has("force")) {
                this.isForce = json.getBoolean("force");
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when parse GetOrderStatusReq: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Boolean getIsForce() {
        return isForce;
    }
}
