/*
 * Holds a client's token-keys request: the caller's identity from VSimAppRequest, the raw JSON
 * argument string, and the aid that the constructor parses out of that string. Both strings carry
 * annotations marking them as not null and not empty.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetTokenKeysReq
 */
public class GetTokenKeysReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetTokenKeysReq";

    /**
     * The raw JSON text from the client. setParams replaces it without parsing again, so aid keeps
     * its earlier value.
     */
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @StringParam(canNull = false, canEmpty = false)
    private String aid;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAid() {
        return aid;
    }

    public GetTokenKeysReq(String packageName, int versionCode, int uid, String method) {
        super(packageName, versionCode, uid);
        this.params = method;
        // Parsing runs once, after params is set; a blank argument, text that is not JSON, or JSON
        // with no aid leaves aid null and only logs the error.
        parseParams();
    }

    /**
     * Parsing User Request Parameters
     */
    private void parseParams() {
        try {
            if (!StringUtils.isEmpty(this.params , true)) {
                JSONObject jsonObject = new JSONObject(this.params);
                // getString throws JSONException when aid is missing, and that exception is caught
                // below.
                this.aid = jsonObject.getString("aid");
            }
        } catch (JSONException ex) {
            LogX.e(TAG,"catch JSONException when parse GetTokenKeysReq:");
            LogX.d(TAG,"Details: " + ex.getMessage());
        }
    }
}
