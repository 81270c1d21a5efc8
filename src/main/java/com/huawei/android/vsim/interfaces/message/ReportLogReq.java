/*
 * Builds a reportlog request body holding a fixed type, the challenge and the given log lines as a
 * JSON array.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报
 */
@VSimRequestType(reqType = 3)
public class ReportLogReq extends VSimRequest {
    /**
     * Sent as the "type" field of every reportlog body.
     */
    public static final int REPORTLOGTYPE = 2;

    private String[] reportLogs = null;

    public ReportLogReq(String[] logs) {
        super("reportlog");
        // The array is cloned so later changes by the caller do not alter what is sent; a null
        // array throws NullPointerException here.
        this.reportLogs = logs.clone();
    }

    @Override
    public String encode() throws VSimException {
        // A blank challenge fails before any JSON is built.
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimException("get challenge is empty in agreement");
        }

        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("type", REPORTLOGTYPE);
            requestParam.put("challenge", this.mChallenge);
            requestParam.put("logs", new JSONArray(reportLogs));
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }

        return super.encode(requestParam.toString());
    }
}
