/*
 * Holds a device activation request, read from a JSON params string that is kept as given. During
 * construction it reads the optional integer key flag into an Integer field. Blank params, an
 * absent key or malformed JSON leave flag null, and malformed JSON is logged with its message at
 * debug level. The annotations declare params as required and non-empty and flag as non-null for
 * the validator.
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
 * SetDeviceActive的请求消息模型类
 * <br>
 */
public class SetDeviceActiveReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "VSimAPInterfaceReq";
    @StringParam(canNull = false, canEmpty = false)
    private String params;
    @ObjectParam(canNull = false)
    private Integer flag;

    public SetDeviceActiveReq(String appId, int sequence, int version, String params) {
        super(appId, sequence, version);
        this.params = params;
        // Runs after params is set, because parseParams reads the field.
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params);
            if (jsonObj.has("flag")) {
                // getInt also accepts numeric strings and truncates decimals, so both "1" and 1.9
                // yield 1; other types throw JSONException.
                flag = jsonObj.getInt("flag");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse SetDeviceActiveReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Integer getFlag() {
        return flag;
    }
}
