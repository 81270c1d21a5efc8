/*
 * Holds a request that sets a pop-up status for an mcc. It keeps the JSON params string and during
 * construction reads the optional keys mcc (string) and status (integer). Absent keys leave mcc
 * null and status 0. Malformed JSON is logged, and any field read before the failure keeps its
 * value. The annotations declare params as required and non-empty and mcc and status as non-null
 * for the validator. The private no-argument constructor lets other classes build the request only
 * from params.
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

public class SetPopStatusWithout2gByMccReq extends VSimAppRequest implements IValidInfo
{
    private static final String TAG = SetPopStatusWithout2gByMccReq.class.getSimpleName();

    @ObjectParam(canNull = false)
    private String mcc;

    /**
     * Being a primitive int, this field defaults to 0 and cannot be null, so a missing status
     * looks the same as an explicit 0.
     */
    @ObjectParam(canNull = false)
    private int status;

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    private SetPopStatusWithout2gByMccReq()
    {

    }

    public SetPopStatusWithout2gByMccReq(String appId, int sequence, int version, String params)
    {
        super(appId, sequence, version);
        this.params = params;
        // parseParams reads this.params, so it runs after the assignment.
        parseParams();
    }

    private void parseParams()
    {
        try
        {
            if (StringUtils.isEmpty(this.params, true))
            {
                // 参数为空时保留字段的默认值
                return;
            }
            JSONObject jsonObj = new JSONObject(this.params);
            if (jsonObj.has("mcc"))
            {
                // getString converts non-string values to text, e.g. the number 123 becomes "123".
                mcc = jsonObj.getString("mcc");
            }
            if (jsonObj.has("status"))
            {
                // mcc is read first, so a malformed status still leaves a parsed mcc in place.
                status = jsonObj.getInt("status");
            }
        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when parse SetPopStatusWithout2gByMccReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getMcc()
    {
        return this.mcc;
    }

    public int getStatus()
    {
        return this.status;
    }

    public String getParams()
    {
        return this.params;
    }

    public void setMcc(String mcc)
    {
        this.mcc = mcc;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setParams(String params)
    {
        this.params = params;
    }
}
