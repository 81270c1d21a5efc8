/*
 * Parses the optUat params JSON into optType and uid at construction time, and the setters let
 * callers overwrite these values later. Blank params or a JSON error leave optType null, which its
 * @IntParam(canNull = false) annotation marks as invalid. uid is allowed to be empty.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uat操作请求
 *
 */
public class OptUatReq extends VSimAppRequest {
    private static final String TAG = "OptUatReq";

    /**
     * the optUat param json format:
     * <ol><li>optType:int</li></ol>
     */
    @StringParam(canEmpty = true, canNull = true)
    private String params;

    @IntParam(canNull = false)
    private Integer optType;

    @StringParam(canEmpty = true)
    private String uid;

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Integer getOptType() {
        return optType;
    }

    public String getParams() {
        return params;
    }

    public OptUatReq(String apkPkgName, int versionCode, int minCompatibleVersionCode,
            String params) {
        super(apkPkgName, versionCode, minCompatibleVersionCode);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(params);
            // getInt throws when optType is missing or not numeric, and uid is then never read and
            // stays null. When optType parses, optString makes uid an empty string if the key is
            // absent.
            optType = jsonObj.getInt("optType");
            uid = jsonObj.optString("uid");
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse OptUatReq: ");
            LogX.d(TAG, "catch JSONException when parse OptUatReq:  " + e.getMessage());
        }
    }
}
