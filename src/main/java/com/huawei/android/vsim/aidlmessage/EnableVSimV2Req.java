/*
 * Holds the parameters of an enable-V2 request, read from a JSON string at construction. The
 * constructor stores the raw string, and parseParams copies the keys "event", "orderid", "pid",
 * "couponid" and "enablereason" into fields. A missing key leaves its field null, or 0 for event.
 * Validator annotations on the fields declare which values are accepted.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EnableVSimV2Req
 */
public class EnableVSimV2Req extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "EnableVSimV2Req";

    /**
     * Must be present and between 0 and 119; a missing "event" key leaves it at 0, which still
     * falls within the range.
     */
    @IntParam(canNull = false, max = 119, min = 0)
    private int event;

    @StringParam(canNull = true, canEmpty = true)
    private String orderId;

    @StringParam(canNull = true, canEmpty = true)
    private String pid;

    @StringParam(canNull = true, canEmpty = true)
    private String couponId;

    /**
     * Raw JSON text, kept alongside the parsed fields and included by toString.
     */
    @StringParam(canNull = true, canEmpty = true)
    private String params;

    @StringParam(canNull = true, canEmpty = true)
    private String enableReason;

    public EnableVSimV2Req(String caller, int msgId, int transId, String params) {
        super(caller, msgId, transId);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            // An empty string stops parsing and leaves every parsed field at its default.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            // A string that is not a JSON object throws here, so no field is set.
            JSONObject object = new JSONObject(params);
            if (object.has("event")) {
                // Keys are read in order, so a failure leaves earlier fields set and later ones
                // unset: {"event":"x","orderid":"A"} fails on event and leaves orderId null.
                this.event = object.getInt("event");
            }
            if (object.has("orderid")) {
                this.orderId = object.getString("orderid");
            }
            if (object.has("pid")) {
                this.pid = object.getString("pid");
            }
            if (object.has("couponid")) {
                this.couponId = object.getString("couponid");
            }
            if (object.has("enablereason")) {
                this.enableReason = object.getString("enablereason");
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when parse EnableVSimV2Req: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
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
     * Leaves params null and every parsed field at its default, since parseParams is not called.
     */
    private EnableVSimV2Req() {
        super();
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

    /**
     * 获取开通原因
     *
     * @return 开通原因 String 类型
     */
    public String getEnableReason() {
        return enableReason;
    }

    public void setEnableReason(String enableReason) {
        this.enableReason = enableReason;
    }

    @Override
    public String toString() {
        // Shows the raw params text next to the parsed ids.
        return "EnableVSimV2Req{"
            + "event=" + event
            + ", orderId='" + orderId + '\''
            + ", pid='" + pid + '\''
            + ", couponId='" + couponId + '\''
            + ", params='" + params + '\''
            + ", enableReason='" + enableReason + '\''
            + '}';
    }
}
