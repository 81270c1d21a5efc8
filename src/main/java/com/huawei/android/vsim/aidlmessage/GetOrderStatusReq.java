/*
 * Parses the order-status call's JSON params so the "flag" value is available as needExactTraffic.
 * The field annotations declare params non-empty and the flag non-null.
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

public class GetOrderStatusReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetOrderStatusReq";

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    @ObjectParam(canNull = false)
    private Boolean needExactTraffic;

    public GetOrderStatusReq(String packageName, int uid, int pid, String params) {
        super(packageName, uid, pid);
        this.params = params;
        parseParams();
    }

    /**
     * needExactTraffic stays null when params is blank, has no "flag" key or is not valid JSON.
     * org.json's getBoolean also accepts the strings "true" and "false".
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonParams = new JSONObject(params);
            if (jsonParams.has("flag")) {
                this.needExactTraffic = jsonParams.getBoolean("flag");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse GetOrderStatusReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    /**
     * Returns the boxed value, which is null in every case parseParams leaves unset.
     */
    public Boolean getNeedExactTraffic() {
        return needExactTraffic;
    }
}
