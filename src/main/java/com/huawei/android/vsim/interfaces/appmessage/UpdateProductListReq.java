/*
 * Carries a product-list update request. Its JSON params string is parsed at construction into an
 * optional mcc and an optional force value, which the getters and setters expose. The private
 * no-argument constructor skips parsing.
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
 * VSim UpdateProductListReq Bean Class
 */
public class UpdateProductListReq extends VSimAppRequest implements ParsableRequest {

    private static final String TAG = "UpdateProductListReq";

    @JsonParam(required = false, encoded = false)
    private String params;

    /**
     * Stays 0 unless params contains a "force" key.
     */
    @JsonIntParam(required = false)
    private int force;

    @JsonParam(required = false, encoded = false)
    private String mcc;
    
    private UpdateProductListReq() {

    }

    /**
     * UpdateProductListReq
     * 
     * @param action  action
     * @param reqType  reqType
     * @param msgId  msgId
     * @param params  params
     */
    public UpdateProductListReq(String action, int reqType, int msgId, String params) {
        super(action, reqType, msgId);
        this.params = params;
        parseParams();
    }

    /**
     * Both keys are optional and are read only when present. For example, {"force":1} sets force
     * to 1 and leaves mcc null, and {} changes nothing.
     */
    public void parseParams() {
        try {
            // Empty params skip parsing entirely, leaving mcc null and force at 0.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("mcc")) {
                this.mcc = jsonObject.getString("mcc");
            }
            if (jsonObject.has("force")) {
                this.force = jsonObject.getInt("force");
            }
        }
        catch (JSONException exception) {
            // Parse errors are only logged. A field read before the error keeps its value.
            Logger.e(TAG, "catch JSONException when parse UpdateProductListReq: " + exception.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * setMcc
     * 
     * @param mcc  mcc
     */
    protected void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getParams() {
        return this.params;
    }

    /**
     * setParams
     * 
     * @param params  params
     */
    protected void setParams(String params) {
        this.params = params;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
