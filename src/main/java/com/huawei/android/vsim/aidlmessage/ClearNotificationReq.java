/*
 * Request object for ClearNotification. The constructor stores the raw params and immediately
 * extracts an optional integer "event" from them. Parse problems are logged, not thrown, and leave
 * event at its default.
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
 * 清除通知栏接口对象
 */
public class ClearNotificationReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "ClearNotificationReq";

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    /**
     * -1 means no event was parsed; ClearNotification treats it as unknown and only logs it.
     */
    private int event = -1;

    /**
     * 空构造方法
     */
    @SuppressWarnings("unused")
    private ClearNotificationReq() {
        super();
    }

    /**
     * 构造方法
     *
     * @param callerPackage 调用方包名。
     * @param callerUid     调用方uid。
     * @param callerPid     调用方pid。
     * @param params        调用方参数。
     */
    public ClearNotificationReq(String callerPackage, int callerUid, int callerPid, String params) {
        super(callerPackage, callerUid, callerPid);
        this.params = params;
        // Must follow the assignment of params, since parseParams reads that field.
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // has() makes a missing key leave event at -1. A value getInt cannot read as an int
            // throws, is caught, and also leaves -1.
            if (jsonObject.has("event")) {
                event = jsonObject.getInt("event");
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when parse ClearNotificationReq: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    public int getEvent() {
        return event;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
