/*
 * Carries the productInvalid request. The constructor keeps the raw JSON and reads its pid string
 * into the pid field, which is separate from the integer process id passed to the superclass. The
 * annotations mark pid and params as required for the validator.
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
 * Description: ProductInvalid 请求参数 <br>
 */
public class ProductInvalidReq extends VSimAppRequest implements IValidInfo
{
    private static final String TAG = "ProductInvalidReq";
    /**
     * 产品ID
     */
    @ObjectParam(canNull = false)
    private String pid;

    /**
     * json字符串
     */
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    public String getPid()
    {
        return pid;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public String getParams()
    {
        return params;
    }

    public void setParams(String params)
    {
        this.params = params;
    }

    /**
     * The protected no-argument constructor leaves pid and params null.
     */
    protected ProductInvalidReq()
    {
    }

    public ProductInvalidReq(String app, int uid, int pid, String params)
    {
        super(app, uid, pid);
        this.params = params;
        parseParams();
    }

    /**
     * Empty params skip parsing. Malformed JSON or a missing pid key is only logged and leaves pid
     * null; for example, {"id":"a"} leaves pid null.
     */
    private void parseParams()
    {
        try
        {
            if (StringUtils.isEmpty(this.params, true))
            {
                return;
            }

            JSONObject jsonobject = new JSONObject(this.params);

            // 从对象中获取相应的参数
            this.pid = jsonobject.getString("pid");
        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when parse ProductInvalidReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
