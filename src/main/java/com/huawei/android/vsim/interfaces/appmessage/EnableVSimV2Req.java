/*
 * App request that reads up to five optional values from its JSON params string: event, order ID,
 * pid, coupon ID and enable reason. Each key is checked with has before it is read, so absent keys
 * leave the defaults in place: 0 for event and null for the strings. The JSON keys are lowercase
 * ("orderid", "couponid", "enablereason") and differ from the field names. The constructor stores
 * params and parses once; the protected setters change fields without re-parsing.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonIntParam;
import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableVSimV2Req extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "EnableVSimV2Req";

    /**
     * parseParams does not enforce the 0 to 119 range in this annotation; any int found under
     * "event" is stored as is.
     */
    @JsonIntParam(min = 0, max = 119, required = false)
    private int event;

    @JsonParam(required = true, nullable = true)
    private String orderId;

    @JsonParam(required = true, nullable = true)
    private String pid;

    @JsonParam(required = true, nullable = true)
    private String couponId;

    @JsonParam(required = true, nullable = true)
    private String params;

    @JsonParam(required = true, nullable = true)
    private String enableReason;

    public EnableVSimV2Req(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            // Empty params return early, so every field keeps its default.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // Reads run in order and share one try block. A bad value throws and skips every later
            // key, while earlier fields stay set; for example, {"event":"x","orderid":"a"} fails
            // at getInt and leaves orderId null.
            if (jsonObject.has("event")) {
                event = jsonObject.getInt("event");
            }

            if (jsonObject.has("orderid")) {
                orderId = jsonObject.getString("orderid");
            }

            if (jsonObject.has("pid")) {
                pid = jsonObject.getString("pid");
            }

            if (jsonObject.has("couponid")) {
                couponId = jsonObject.getString("couponid");
            }

            if (jsonObject.has("enablereason")) {
                enableReason = jsonObject.getString("enablereason");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse EnableVSimV2Req: " + e.getMessage());
        }
    }

    public int getEvent() {
        return event;
    }

    protected void setEvent(int event) {
        this.event = event;
    }

    public String getParams() {
        return params;
    }

    protected void setParams(String params) {
        this.params = params;
    }

    /**
     * Private, so other classes must use the four-argument constructor, which always parses.
     */
    private EnableVSimV2Req() {

    }

    public String getOrderId() {
        return orderId;
    }

    protected void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPid() {
        return pid;
    }

    protected void setPid(String pid) {
        this.pid = pid;
    }

    public String getCouponId() {
        return couponId;
    }

    protected void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getEnableReason() {
        return enableReason;
    }

    public void setEnableReason(String enableReason) {
        this.enableReason = enableReason;
    }

    /**
     * Prints every field plus the raw params, so parsed values appear both individually and inside
     * the original JSON text.
     */
    @Override
    public String toString() {
        return "EnableVSimV2Req{" +
                "event=" + event +
                ", orderId='" + orderId + '\'' +
                ", pid='" + pid + '\'' +
                ", couponId='" + couponId + '\'' +
                ", params='" + params + '\'' +
                ", enableReason='" + enableReason + '\'' +
                '}';
    }
}
