/*
 * Request object for the bought-order call. The constructor stores the raw params and immediately
 * parses them into an order id and a list of Coverage objects. Validation annotations declare
 * params and orderId non-empty and list non-null. Parse failures are only logged, so those fields
 * can stay unset.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * boughtOrderInfo信息对象
 */
public class BoughtOrderInfoReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "BoughtOrderInfoReq";

    /**
     * Filled from the JSON key "orderid"; optString makes it an empty string when that key is
     * absent.
     */
    @StringParam(canEmpty = false, canNull = false)
    private String orderId;

    /**
     * Stays null when params is empty or has no "package" array.
     */
    @ObjectParam(canNull = false)
    private List<Coverage> list;

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    /**
     * 空构造方法
     */
    @SuppressWarnings("unused")
    private BoughtOrderInfoReq() {
        super();
    }

    /**
     * 构造方法
     *
     * @param callerPackage 调用方包名。
     * @param callerUid     调用方uid。
     * @param callerPid     调用方pid。
     * @param param         调用方参数。
     */
    public BoughtOrderInfoReq(String callerPackage, int callerUid, int callerPid, String param) {
        super(callerPackage, callerUid, callerPid);
        this.params = param;
        // Must follow the assignment of params, since parseParams reads that field.
        parseParams();
    }

    private void parseParams() {
        try {
            // Empty params leave orderId and list null instead of raising an error.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject pm = new JSONObject(params);
            orderId = pm.optString("orderid");

            // optJSONArray gives null for a missing or non-array value, so list is created only
            // for a real array. An empty array gives an empty list.
            JSONArray coverageArray = pm.optJSONArray("package");
            if (null != coverageArray) {
                int packageNum = coverageArray.length();
                list = new ArrayList<Coverage>();
                for (int i = 0; i < packageNum; i++) {
                    // Each element is read as a string and decoded. If getString fails part way,
                    // the exception ends the loop and list keeps the entries decoded so far, for
                    // example two of three.
                    list.add(Coverage.decode(coverageArray.getString(i)));
                }
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when parse BoughtOrderInfoReq: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * set orderid
     *
     * @param orderId orderid
     */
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
