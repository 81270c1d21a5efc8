/*
 * Parses the JSON parameter string of a version-2 strategy sync request into an order id, coupon
 * id, pid and language-change flag. The public constructor stores the raw string and parses it at
 * once, and the setters let code adjust fields afterwards. Every key is optional, and a missing
 * key leaves its field null or false.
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
 * 策略参数模型
 */
public class SyncStrategyV2Req extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SyncStrategyV2Req";

    /**
     * 字符串类型，用来传递各类信息
     */
    @StringParam(canEmpty = true, canNull = true)
    private String params;

    /**
     * 订单id
     */
    @StringParam(canEmpty = true, canNull = true)
    private String orderId;
    /**
     * 卡劵id
     */
    @StringParam(canEmpty = true, canNull = true)
    private String couponId;
    /**
     * pid
     */
    @StringParam(canEmpty = true, canNull = true)
    private String pid;

    /**
     * 语言改变标志，当语言改变时需要刷新策略
     */
    private boolean languageSwitchFlag;

    /**
     * Creates an empty request with no parsing; only this class can call it.
     */
    private SyncStrategyV2Req() {
    }

    public SyncStrategyV2Req(String packageName, int apilevel, int callingPid, String params) {
        super(packageName, apilevel, callingPid);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            // Empty params skip parsing, leaving every parsed field at null or false.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            // Keys are read in this order, and a JSONException stops at the failing key, so
            // earlier fields keep their values; for example, languageChanged set to "maybe" still
            // leaves orderid, couponid and pid set.
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("orderid")) {
                orderId = jsonObject.getString("orderid");
            }
            if (jsonObject.has("couponid")) {
                couponId = jsonObject.getString("couponid");
            }
            if (jsonObject.has("pid")) {
                pid = jsonObject.getString("pid");
            }
            // The JSON key is languageChanged while the field uses the languageSwitchFlag name;
            // SyncStrategyV2 puts it back into its bundle under languageChanged.
            if (jsonObject.has("languageChanged")) {
                languageSwitchFlag = jsonObject.getBoolean("languageChanged");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse SyncStrategyV2Req: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Returns the same field as isLanguageSwitchFlag.
     */
    public boolean getLanguageSwitchFlag() {
        return languageSwitchFlag;
    }

    protected void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    protected void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    protected void setPid(String pid) {
        this.pid = pid;
    }

    protected void setParams(String params) {
        this.params = params;
    }

    public boolean isLanguageSwitchFlag() {
        return languageSwitchFlag;
    }

    public void setLanguageSwitchFlag(boolean languageSwitchFlag) {
        this.languageSwitchFlag = languageSwitchFlag;
    }
}
