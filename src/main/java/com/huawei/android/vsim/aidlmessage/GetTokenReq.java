/*
 * Holds a client's token request: the caller's identity from VSimAppRequest, the raw JSON argument
 * string, and the aid and tokenType that the constructor parses from it. The annotations mark both
 * strings as not null and not empty, and limit tokenType to the range 1 to 2.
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

/**
 * GetTokenReq
 */
public class GetTokenReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetTokenReq";

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @StringParam(canNull = false, canEmpty = false)
    private String aid;

    /**
     * If parsing fails before tokenType is set, it stays at its default of 0, which lies outside
     * the annotated range.
     */
    @IntParam(min = 1, max = 2)
    private int tokenType;

    public String getParams() {
        return params;
    }

    /**
     * The new text is not parsed, so aid and tokenType keep the values from the constructor.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public String getAid() {
        return aid;
    }

    public int getTokenType() {
        return tokenType;
    }

    public GetTokenReq(String packageName, int versionCode, int uid, String method) {
        super(packageName, versionCode, uid);
        this.params = method;
        // Parsing runs once, after params is set; a blank argument or text that is not JSON leaves
        // aid null and tokenType 0.
        parseParams();
    }

    /**
     * Parsing User Request Parameters
     */
    private void parseParams() {
        try {
            if (!StringUtils.isEmpty(this.params , true)) {
                JSONObject jsonObject = new JSONObject(this.params);
                this.aid = jsonObject.getString("aid");
                // aid is assigned before tokenType is read, so {"aid":"x"} keeps aid as x, while
                // getInt throws and tokenType stays 0.
                this.tokenType = jsonObject.getInt("tokenType");
            }
        } catch (JSONException ex) {
            LogX.e(TAG,"catch JSONException when parse GetTokenReq:");
            LogX.d(TAG,"Details: " + ex.getMessage());
        }
    }
}
