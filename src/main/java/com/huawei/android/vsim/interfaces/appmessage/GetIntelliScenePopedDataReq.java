/*
 * App request that holds an mcc and a pid taken from its JSON params at construction. Both are
 * read with getString in that order, so a missing mcc also leaves pid unset. The logged error
 * omits the exception's message. The protected no-argument constructor and setters let subclasses
 * fill the fields without parsing.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntelliScenePopedDataReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "MccListReq";

    @JsonParam(required = false)
    private String mcc;

    @JsonParam(required = false, nullable = false)
    private String pid;

    @JsonParam(required = false, nullable = false)
    private String params;

    protected GetIntelliScenePopedDataReq() {
    }

    public GetIntelliScenePopedDataReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            // Empty params skip parsing, leaving mcc and pid null.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // Example: {"mcc":"a"} sets mcc, then getString("pid") throws, so pid stays null and
            // only the fixed log line is written.
            mcc = jsonObject.getString("mcc");
            pid = jsonObject.getString("pid");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse GetIntelliScenePopedDataReq.");
        }
    }

    public String getMcc() {
        return mcc;
    }

    protected void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getPid() {
        return pid;
    }

    protected void setPid(String pid) {
        this.pid = pid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
