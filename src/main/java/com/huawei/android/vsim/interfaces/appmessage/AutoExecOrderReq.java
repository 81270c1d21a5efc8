/*
 * App request that carries a JSON params string and extracts mcc and execId from it at
 * construction. The public constructor stores params, passes the other three values to
 * VSimAppRequest, and then calls parseParams. Because parseParams is public, calling it after
 * setParams refreshes both fields. Parse errors are only logged, and the fields keep whatever they
 * held before.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoExecOrderReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "AutoExecOrderReq";

    @JsonParam(required = false, nullable = false)
    private String mcc;

    @JsonParam(required = false, nullable = false)
    private String execId;

    @JsonParam(required = false, nullable = false)
    private String params;

    /**
     * Protected, so a subclass can build an instance without params and without parsing, then fill
     * it through the protected setters.
     */
    protected AutoExecOrderReq() {
    }

    public AutoExecOrderReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            // Empty params skip parsing, which leaves mcc and execId at their previous values;
            // after construction these are null.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // getString throws JSONException when a key is absent. For example, {"mcc":"a"} sets
            // mcc, fails on execId, and logs the error, so execId stays null.
            mcc = jsonObject.getString("mcc");
            execId = jsonObject.getString("execId");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse AutoExecOrderReq: " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    protected void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getExecId() {
        return execId;
    }

    protected void setExecId(String execId) {
        this.execId = execId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
