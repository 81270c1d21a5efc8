/*
 * Holds the raw JSON parameter string of a strategy sync request and, when present, the order id
 * read from its orderid key, parsed once in the constructor.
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
public class SyncStrategyAppReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SyncStrategyAppReq";

    /**
     * 字符串类型，用来传递各类信息
     */
    @StringParam(canEmpty = true, canNull = true)
    private String params;

    @StringParam(canEmpty = true, canNull = true)
    private String strategyOrderId;

    /**
     * Parsing runs inside the constructor, so the getters reflect params exactly as passed here.
     */
    public SyncStrategyAppReq(String packageName, int apilevel, int callingPid, String params) {
        super(packageName, apilevel, callingPid);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            // Empty params leave strategyOrderId null without any attempt to parse JSON.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("orderid")) {
                strategyOrderId = jsonObject.getString("orderid");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse SyncStrategyAppReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public String getStrategyOrderId() {
        return strategyOrderId;
    }
}
