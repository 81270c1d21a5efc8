/*
 * Holds a request to set automatic upgrade, read from a JSON params string that is kept as given.
 * The four-argument constructor reads the optional boolean key autoUpgradeVSim into a Boolean
 * field. Blank params, an absent key or malformed JSON leave the field null. Malformed JSON is
 * only logged. The annotations declare params as required and non-empty and the flag as non-null
 * for the validator.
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
 * Description: 设置自动升级的请求<br>
 * 
 */
public class SetAutoUpgradeVSimReq extends VSimAppRequest
{
    private static final String TAG = SetAutoUpgradeVSimReq.class.getSimpleName();

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * Boxed so that a value that was not supplied (null) stays distinct from false.
     */
    @ObjectParam(canNull = false)
    private Boolean autoUpgradeVSim;

    public SetAutoUpgradeVSimReq(String appId,int sequence,int version,String params)
    {
        super(appId,sequence,version);
        this.params = params;
        // Parsing needs params already assigned.
        parseParams();
    }

    public SetAutoUpgradeVSimReq()
    {
    }

    private void parseParams(){

        try
        {
            if(StringUtils.isEmpty(this.params,true))
            {
                // 参数为空时保留字段的默认值
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params );

            if (jsonObj.has("autoUpgradeVSim"))
            {
                // getBoolean also accepts the strings "true" and "false" regardless of case; other
                // values throw the JSONException caught below.
                autoUpgradeVSim = jsonObj.getBoolean("autoUpgradeVSim");
            }
        }
        catch(JSONException e){
            LogX.e(TAG, "catch JSONException when parse SetAutoUpgradeVSimReq!");
        }
    }

    public Boolean getAutoUpgradeVSim()
    {
        return autoUpgradeVSim;
    }

    public void setAutoUpgradeVSim(Boolean autoUpgradeVSim)
    {
        this.autoUpgradeVSim = autoUpgradeVSim;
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
