/*
 * Holds a HwID login request whose params string is a JSON object with an optional
 * canShowLoginView flag. The constructor stores the raw string and parses it at once, so the
 * getters are ready right after construction. A parse failure is only logged and leaves
 * canShowLoginView null. Its @ObjectParam annotation marks that field as not nullable, and params
 * is marked as neither null nor empty.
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
 * login hwid req message
 *
 */
public class LoginHwIDReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "LoginHwIDReq";

    /**
     * the login hwid param json format:
     * <ol><li>canShowLoginView:boolean</li></ol>
     */
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    /**
     *
     * is can show login view
     */
    @ObjectParam(canNull = false)
    private Boolean canShowLoginView;

    public LoginHwIDReq(String method, int versionCode, int minCompatibleVersionCode, String params) {
        super(method, versionCode, minCompatibleVersionCode);
        this.params = params;
        parseParams();
    }

    /**
     * Leaves canShowLoginView null when params is blank, when the key is absent, or when params is
     * not a JSON object. getBoolean also throws if the value is neither a boolean nor the string
     * true or false, and that case lands in the same catch.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(params);
            if (jsonObj.has("canShowLoginView")) {
                canShowLoginView = jsonObj.getBoolean("canShowLoginView");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parsing LoginHwIDReq");
        }
    }

    /**
     * get canShowLoginView
     *
     * @return boolean
     */
    public Boolean getCanShowLoginView() {
        return canShowLoginView;
    }

    /**
     * get params
     *
     * @return String
     */
    public String getParams() {
        return params;
    }
}
