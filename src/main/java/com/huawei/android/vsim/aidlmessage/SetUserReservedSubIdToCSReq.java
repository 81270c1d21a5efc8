/*
 * Parses the sub ID for the CS-preferred-card request from a JSON params string during
 * construction. params is annotated as a required non-empty string. subId is a primitive int, so
 * it always holds a number, and parsing picks between the parsed value, -1 and the default 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置指定卡为CS域优先使用卡的请求消息类
 */
public class SetUserReservedSubIdToCSReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SetUserReservedSubIdToCSReq";
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    @ObjectParam(canNull = false)
    private int subId;

    public SetUserReservedSubIdToCSReq(String pkgName, int uid, int pid, String params) {
        super(pkgName, uid, pid);
        this.params = params;
        parseParams();
    }

    /*
     * Function: parse params into specific element.
     * Parameter: String params,  it is a json object.
     * Return: void
     */
    private void parseParams() {
        try {
            // Blank or null params return before parsing, so subId keeps the int default of 0.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject param = new JSONObject(this.params);
            // A present key is read with getInt. For example, {"subId":1} gives 1, and {} takes
            // the else branch and gives -1.
            if (param.has("subId")) {
                subId = param.getInt("subId");
            } else {
                LogX.e(TAG, "The message do not contain subId. so set it -1.");
                subId = -1;
            }
        } catch (JSONException e) {
            // Any parse failure, including a subId value that getInt cannot read, is logged
            // without detail and leaves subId at 0.
            LogX.e(TAG, "catch JSONException when parse SetUserReservedSubIdToCSReq.");
        }
    }

    public String getParams() {
        return this.params;
    }

    public int getSubId() {
        return subId;
    }
}
