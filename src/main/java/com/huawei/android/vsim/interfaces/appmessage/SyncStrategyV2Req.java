/*
 * Carries a strategy-sync request whose JSON params string is unpacked into order, coupon and pid
 * identifiers plus a language-changed flag. The public constructor hands action, request type and
 * message id to VSimAppRequest, stores the raw params and then runs parseParams, so the typed
 * getters are filled as soon as construction ends. The private no-argument constructor skips
 * parsing and leaves every field at its default.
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
 * VSim SyncStrategyV2Req Bean Class
 */
public class SyncStrategyV2Req extends VSimAppRequest implements ParsableRequest {

    private static final String TAG = "SyncStrategyAppReq";
    @JsonParam(required = true, encoded = true)
    private String params;

    @JsonParam(required = true, encoded = true)
    private String orderId;

    @JsonParam(required = true, encoded = true)
    private String couponId;

    @JsonParam(required = true, encoded = true)
    private String pid;

    /**
     * Set from the "languageChanged" key. getLanguageSwitchFlag and isLanguageswitchgflag both
     * return this same value.
     */
    private boolean languageswitchgflag;

    private SyncStrategyV2Req() {
    }

    /**
     * SyncStrategyV2Req
     * 
     * @param action  action
     * @param reqType  reqType
     * @param msgId  msgId
     * @param params  params
     */
    public SyncStrategyV2Req(String action, int reqType, int msgId, String params) {
        super(action, reqType, msgId);
        this.params = params;
        parseParams();
    }

    /**
     * Each key is optional, and a missing key leaves its field unchanged. For example, params
     * {"orderid":"A1","languageChanged":true} sets orderId to "A1", leaves couponId and pid null
     * and sets the flag to true. The JSON keys are lower case ("orderid", "couponid"), while the
     * fields are camel case.
     */
    public void parseParams() {
        try {
            // Returning early on empty params keeps every parsed field at its default: null for
            // the strings and false for the flag.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("orderid")) {
                this.orderId = jsonObject.getString("orderid");
            }
            if (jsonObject.has("couponid")) {
                this.couponId = jsonObject.getString("couponid");
            }
            if (jsonObject.has("pid")) {
                this.pid = jsonObject.getString("pid");
            }
            if (jsonObject.has("languageChanged")) {
                this.languageswitchgflag = jsonObject.getBoolean("languageChanged");
            }
        }
        catch (JSONException exception) {
            // A malformed params string is only logged, never thrown. Fields assigned before the
            // failing key keep their values, and later ones stay at their defaults.
            Logger.e(TAG, "catch JSONException when parse SyncStrategyAppReq: " + exception.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    /**
     * getOrderId
     * 
     * @return String
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * getCouponId
     * 
     * @return String
     */
    public String getCouponId() {
        return couponId;
    }

    /**
     * getPid
     * 
     * @return String
     */
    public String getPid() {
        return pid;
    }

    public boolean getLanguageSwitchFlag() {
        return this.languageswitchgflag;
    }

    /**
     * setOrderId
     * 
     * @param orderId  orderId
     */
    protected void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * setCouponId
     * 
     * @param couponId  couponId
     */
    protected void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * setPid
     * 
     * @param pid  pid
     */
    protected void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * setParams
     * 
     * @param params  params
     */
    protected void setParams(String params) {
        this.params = params;
    }

    public boolean isLanguageswitchgflag() {
        return languageswitchgflag;
    }

    public void setLanguageswitchgflag(boolean languageswitchgflag) {
        this.languageswitchgflag = languageswitchgflag;
    }
}
