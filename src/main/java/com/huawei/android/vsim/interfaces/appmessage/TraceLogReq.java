/*
 * Carries a trace-log request. The JSON params string given to the public constructor is stored
 * and then parsed into log type, module, log content and an optional timestamp, which the getters
 * and setters expose. The protected no-argument constructor skips parsing and leaves everything at
 * its default.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import o.ParsableRequest;
import o.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志请求bean
 * 
 */
public class TraceLogReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "TraceLogReq";

    @JsonParam(required = false, encoded = false)
    private String params;

    private int logtype;

    private int module;

    @JsonParam(required = false, encoded = false)
    private String logcontent;

    private long ts;

    protected TraceLogReq() {
    }

    /**
     * TraceLogReq
     * 
     * @param action  action
     * @param reqType  reqType
     * @param msgId  msgId
     * @param params  params
     */
    public TraceLogReq(String action, int reqType, int msgId, String params) {
        super(action, reqType, msgId);
        this.params = params;
        parseParams();
    }

    /**
     * logtype, module and logcontent are read with strict getters, so a missing one throws and
     * stops parsing at that point. For example, {"logtype":1,"module":2} gives logtype 1 and
     * module 2, while logcontent stays null and ts stays 0. Only ts is optional.
     */
    public void parseParams() {
        try {
            // Empty params leave all fields at their defaults: 0 for the numbers and null for
            // logcontent.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            this.logtype = jsonObject.getInt("logtype");
            this.module = jsonObject.getInt("module");
            this.logcontent = jsonObject.getString("logcontent");
            if (jsonObject.has("ts")) {
                this.ts = jsonObject.getLong("ts");
            } 
        }
        catch (JSONException exception) {
            // A JSONException is logged and swallowed, so construction never fails because of bad
            // params.
            Logger.e(TAG, "catch JSONException when parse SetUserAgreementReq: " + exception.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public int getLogtype() {
        return logtype;
    }

    public int getModule() {
        return module;
    }

    public String getLogcontent() {
        return logcontent;
    }

    /**
     * setLogtype
     * 
     * @param logtype  logtype
     */
    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    /**
     * setModule
     * 
     * @param module  module
     */
    public void setModule(int module) {
        this.module = module;
    }

    /**
     * setLogcontent
     * 
     * @param logcontent  logcontent
     */
    public void setLogcontent(String logcontent) {
        this.logcontent = logcontent;
    }

    /**
     * setParams
     * 
     * @param params  params
     */
    public void setParams(String params) {
        this.params = params;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
