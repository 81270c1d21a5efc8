/*
 * Turns the params string {"isForeground": boolean} into the isForeground field at construction
 * time. A parse failure is logged and leaves isForeground null, which its @ObjectParam(canNull =
 * false) annotation marks as invalid. The no-argument constructor leaves both fields null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>
 * notify foreground status
 * </p>
 */
public class NotifyForegroundStatusReq extends VSimAppRequest {

    private static final String TAG = "NotifyForegroundStatusReq";

    @ObjectParam(canNull = false)
    private Boolean isForeground;

    /**
     * the param json format:
     * <ol><li>isForeground:boolean</li></ol>
     */
    @StringParam(canEmpty = false, canNull = false)
    private String params;


    public Boolean getIsForeground() {
        return isForeground;
    }

    public String getParams() {
        return params;
    }

    public NotifyForegroundStatusReq(String apkPkgName, int versionCode, int minCompatibleVersionCode,
                                     String params) {
        super(apkPkgName, versionCode, minCompatibleVersionCode);
        this.params = params;
        parseParams();
    }

    /**
     * Builds an instance with no params and no parsed state; parseParams is not called.
     */
    public NotifyForegroundStatusReq() {
    }

    /**
     * Blank params leave isForeground null. Because of the has check, a missing key does too,
     * rather than throwing. A present but non-boolean value throws and is caught below.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(params);
            if (jsonObj.has("isForeground")) {
                isForeground = jsonObj.getBoolean("isForeground");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse SetApBarStatusReq!");
        }
    }
}
