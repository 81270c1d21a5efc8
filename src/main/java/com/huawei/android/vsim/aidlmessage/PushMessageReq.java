/*
 * Holds the pushMessage request. The constructor stores the raw JSON and parses its optional type
 * key, leaving type null when the key is absent; the non-null annotation flags that case for the
 * validator.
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
 * Description: PushMessageReq 请求参数 <br>
 */
public class PushMessageReq extends VSimAppRequest implements IValidInfo
{
    private static final String TAG = "PushMessageReq";

    private static final String KEY_TYPE = "type";

    /**
     * This is the only type value that PushMessage acts on.
     */
    public static final int TYPE_SIM_MANAGE = 4;

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @ObjectParam(canNull = false)
    private Integer type;

    public PushMessageReq(String app, int uid, int pid, String params)
    {
        super(app, uid, pid);
        this.params = params;
        parseParams();
    }

    /**
     * has() is checked before getInt, so a missing key is not an error. A non-numeric value such
     * as "abc" throws, is logged, and leaves type null.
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
            if (jsonobject.has(KEY_TYPE))
            {
                this.type = jsonobject.getInt(KEY_TYPE);
            }
        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when parse PushMessageReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams()
    {
        return this.params;
    }

    public Integer getType()
    {
        return type;
    }
}
