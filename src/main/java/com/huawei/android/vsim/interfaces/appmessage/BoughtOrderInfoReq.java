/*
 * App request that parses its JSON params into an order ID and a list of Coverage objects decoded
 * from the "package" array. The constructor stores params, hands the other values to
 * VSimAppRequest, and runs parseParams once. Because parseParams is private, a later setParams
 * does not re-parse. A JSON error is logged and stops parsing at the point of failure.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.model.Coverage;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import common.JsonOptionalParam;
import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoughtOrderInfoReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "BoughtOrderInfoReq";

    @JsonOptionalParam(nullable = false)
    private List<Coverage> list;

    @JsonParam(required = false, nullable = false)
    private String orderId;

    @JsonParam(required = false, nullable = false)
    private String params;

    private BoughtOrderInfoReq() {
    }

    public BoughtOrderInfoReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    private void parseParams() {
        try {

            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // optString returns an empty string instead of throwing when "orderid" is missing, so
            // orderId is never left null once parsing reaches this line.
            orderId = jsonObject.optString("orderid");
            JSONArray jsonArray = jsonObject.optJSONArray("package");
            // With no "package" array, list stays null rather than empty; an empty array yields an
            // empty list.
            if (jsonArray != null) {
                int len = jsonArray.length();
                list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // Each element is read as a string and decoded on its own. If getString fails
                    // partway through, the list keeps the entries added before the failure.
                    String value = jsonArray.getString(i);
                    Coverage coverage = Coverage.decode(value);
                    list.add(coverage);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse BoughtOrderInfoReq: " + e.getMessage());
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<Coverage> getList() {
        return list;
    }

    public void setList(List<Coverage> list) {
        this.list = list;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
