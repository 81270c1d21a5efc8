/*
 * Holds a request to show or cancel the AP bar, built from a JSON params string that is kept as
 * given. The four-argument constructor reads the optional boolean keys showBar and cancelBar into
 * Boolean fields. A key that is absent leaves its field null. The annotations declare params as
 * required and non-empty and both flags as non-null for the validator. Parse failures are only
 * logged, so any key read before the failure keeps its value.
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
 * Description: 标题栏AP显示或取消标示 <br>
 * 
 */
public class SetApBarStatusReq extends VSimAppRequest
{
    private static final String TAG = SetApBarStatusReq.class.getSimpleName();

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @ObjectParam(canNull = false)
    private Boolean showBar;

    @ObjectParam(canNull = false)
    private Boolean cancelBar;

    public SetApBarStatusReq(String appId,int sequence,int version,String params)
    {
        super(appId,sequence,version);
        this.params = params;
        // Parsing runs after the assignment because parseParams reads this.params.
        parseParams();
    }

    public SetApBarStatusReq()
    {
    }

    private void parseParams(){

        try
        {
            // Null or blank params skip parsing and leave both flags null.
            if(StringUtils.isEmpty(this.params,true))
            {
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params );

            if (jsonObj.has("showBar"))
            {
                // getBoolean also accepts the strings "true" and "false" regardless of case; any
                // other value throws the JSONException caught below.
                showBar = jsonObj.getBoolean("showBar");
            }

            if (jsonObj.has("cancelBar"))
            {
                cancelBar = jsonObj.getBoolean("cancelBar");
            }
        }
        catch(JSONException e){
            LogX.e(TAG, "catch JSONException when parse SetApBarStatusReq!");
        }
    }

    public Boolean getShowBar()
    {
        return showBar;
    }

    public SetApBarStatusReq setShowBar(Boolean showBar)
    {
        this.showBar = showBar;
        return this;
    }

    public Boolean getCancelBar()
    {
        return cancelBar;
    }

    public SetApBarStatusReq setCancelBar(Boolean cancelBar)
    {
        this.cancelBar = cancelBar;
        return this;
    }

    public String getParams()
    {
        return params;
    }

    public void setParams(String params)
    {
        this.params = params;
    }
}
