/*
 * Holds a switch status request, read from a JSON params string that is kept as given. During
 * construction it reads the optional integer keys status and type. Both fields start at -1, and
 * the handler treats -1 as not set. A missing key, blank params or malformed JSON therefore leave
 * -1 in whichever fields were not yet read. Only params carries a validator annotation.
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
 * 设置状态栏功能入口开关请求消息 <br>
 * 
 */
public class SetNotificationSwitchStatusReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = SetNotificationSwitchStatusReq.class.getSimpleName();

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * -1 marks a value that was not supplied; a caller sending -1 explicitly looks the same.
     */
    private int status = -1;

    private int type = -1;

    /**
     * Being private, this constructor lets other classes build the request only from params.
     */
    private SetNotificationSwitchStatusReq() {

    }

    public SetNotificationSwitchStatusReq(String appId,int sequence,int version,String params) {
        super(appId,sequence,version);
        this.params = params;
        parseParams();
    }

    private void parseParams() {

        try
        {
            if(StringUtils.isEmpty(this.params,true))
            {
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params );

            // status is read before type, so if type holds a malformed value, status keeps its
            // parsed value and type stays -1.
            if (jsonObj.has("status"))
            {
                status = jsonObj.getInt("status");
            }

            if (jsonObj.has("type"))
            {
                // getInt also takes numeric strings, e.g. "4" becomes 4.
                type = jsonObj.getInt("type");
            }

        }
        catch(JSONException e) {
            LogX.e(TAG, "catch JSONException when parse SetNotificationSwitchStatusReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams()
    {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public void setParams(String params)
    {
        this.params = params;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
