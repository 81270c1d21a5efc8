/*
 * Holds the queryTravels request. The constructor stores the raw JSON and reads two optional
 * booleans, force and pull, each falling back to false when the key is absent or its value cannot
 * be read as a boolean.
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
 * Description: QueryTravelsReq 请求参数 <br>
 */
public class QueryTravelsReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "QueryTravelsReq";
    
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    private boolean force;
 
    private boolean isPullReq;

    public boolean isForce() {
        return force;
    }

    public boolean isPullReq() {
        return isPullReq;
    }

    public QueryTravelsReq(String app, int uid, int pid, String params) {
        super(app, uid, pid);
        this.params = params;
        parseParams();
    }

    /**
     * For example, {"force":true} gives force true and isPullReq false. Only JSON text that cannot
     * be parsed reaches the catch, and both flags then stay false.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }

            JSONObject jsonobject = new JSONObject(this.params);

            // 从对象中获取相应的参数
            this.force = jsonobject.optBoolean("force", false);
            this.isPullReq = jsonobject.optBoolean("pull", false);
        }
        catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse QueryTravelsReq: ");
            LogX.d(TAG, "Details: " + e.getMessage()); 
        }
    }

    public String getParams() {
        return this.params;
    }
}
