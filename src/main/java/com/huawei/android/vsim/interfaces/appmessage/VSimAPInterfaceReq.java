/*
 * Carries a request whose JSON params string is parsed at construction into a subid and a work
 * mode. The public constructor stores params before calling the private parseParams, so the
 * getters reflect params as soon as construction ends. The protected no-argument constructor skips
 * parsing.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import o.JsonIntParam;
import o.ParsableRequest;
import o.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSimAPInterfaceReq
 */
public class VSimAPInterfaceReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "VSimAPInterfaceReq";

    @JsonParam(required = false, encoded = false)
    private String params;

    /**
     * parseParams and setSubid store whatever integer they are given. The 0 to 2 bounds appear
     * only in the annotation.
     */
    @JsonIntParam(required = false, min = 0, max = 2)
    private int subid;
 
    @JsonIntParam(required = false, min = 0, max = 2)
    private int workMode;

    protected VSimAPInterfaceReq() {
        super();
    }

    /**
     * VSimAPInterfaceReq
     * 
     * @param action  action
     * @param reqType  reqType
     * @param msgId  msgId
     * @param params  params
     */
    public VSimAPInterfaceReq(String action, int reqType, int msgId, String params) {
        super(action, reqType, msgId);
        this.params = params;
        this.parseParams();
    }

    /**
     * Both keys are optional and their fields default to 0. The JSON key "workmode" is lower case,
     * while the field is workMode. For example, {"subid":1} sets subid to 1 and leaves workMode at
     * 0.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(this.params);
            if (jsonObject.has("subid")) {
                this.subid = jsonObject.getInt("subid");
            } 
            if (jsonObject.has("workmode")) {
                this.workMode = jsonObject.getInt("workmode");
            }
           
        }
        catch (JSONException exception) {
            // Errors are logged and swallowed, so the constructor never throws on bad params.
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + exception.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    public int getSubid() {
        return subid;
    }

    public int getWorkMode() {
        return workMode;
    }

    /**
     * setSubid
     * 
     * @param subid  subid
     */
    public void setSubid(int subid) {
        this.subid = subid;
    }

    /**
     * setWorkMode
     * 
     * @param workMode  workMode
     */
    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    /**
     * setParams
     * 
     * @param params  params
     */
    public void setParams(String params) {
        this.params = params;
    }
}
