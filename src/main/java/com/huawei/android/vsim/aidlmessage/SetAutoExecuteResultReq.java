/*
 * Holds the result of an automatic execution, read from a JSON params string. The four-argument
 * constructor keeps params and reads isSuccess, isOutbound and fenceId with opt getters. Absent
 * keys therefore fall back to false, false and the empty string instead of failing. Only malformed
 * JSON raises JSONException; its message is logged at debug level and every field keeps its prior
 * value. After the protected no-argument constructor, the setters can fill the fields directly.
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
 * Description: 自动执行结果请求消息 <br>
 * 
 */
public class SetAutoExecuteResultReq extends VSimAppRequest implements IValidInfo
{
    private static final String TAG = SetAutoExecuteResultReq.class.getSimpleName();

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * Being primitive, this field is false when params is blank, the JSON is malformed or the key
     * is absent.
     */
    @ObjectParam(canNull = false)
    private boolean isSuccess;

    private String fenceId;

    private boolean isOutbound;

    public void setSuccess(boolean success)
    {
        isSuccess = success;
    }

    public boolean getIsSuccess()
    {
        return isSuccess;
    }

    public String getFenceId()
    {
        return fenceId;
    }

    public void setFenceId(String fenceId)
    {
        this.fenceId = fenceId;
    }

    public boolean isOutbound()
    {
        return isOutbound;
    }

    public void setOutbound(boolean outbound)
    {
        isOutbound = outbound;
    }

    public String getParams()
    {
        return params;
    }

    public void setParams(String params)
    {
        this.params = params;
    }

    protected SetAutoExecuteResultReq()
    {

    }

    public SetAutoExecuteResultReq(String appId,int sequence,int version,String params)
    {
        super(appId,sequence,version);
        this.params = params;
        // parseParams reads this.params, so it must run after the assignment.
        parseParams();
    }


    private void parseParams(){
        try
        {
            if(StringUtils.isEmpty(this.params,true))
            {
                // 参数为空时保留字段的默认值
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params);

            // optBoolean also accepts the strings "true" and "false"; any other value yields the
            // default false rather than an exception.
            isSuccess = jsonObj.optBoolean("isSuccess",false);
            isOutbound = jsonObj.optBoolean("isOutbound",false);
            // optString gives "" for a missing key, so fenceId stays null only when params is
            // blank or the JSON is malformed.
            fenceId = jsonObj.optString("fenceId");
        }
        catch(JSONException e){
            LogX.e(TAG, "catch JSONException when parse SetAutoExecuteResultReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
