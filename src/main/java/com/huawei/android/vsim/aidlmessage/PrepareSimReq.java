/*
 * Holds the prepareSim request. The constructor stores the raw JSON string and parses plmn (an
 * array), msgid and event from it at once, so the getters are filled before PrepareSim reads them.
 * The annotations mark params and msgId as required for the validator.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Description: prepareSim请求参数 <br>
*/
public class PrepareSimReq extends VSimAppRequest implements IValidInfo{
    private static final String TAG = "PrepareSimReq";

    //json字符串
    @StringParam(canNull = false, canEmpty = false)
    private String params;
    
    //平台唯一标识
    @ObjectParam(canNull = false)
    private String msgId;
    
    //事件
    private int event;
    
    //plmn
    private JSONArray plmn;
    
    /**
     * The no-argument constructor leaves every field unset: params, msgId and plmn are null and
     * event is 0.
     */
    protected PrepareSimReq() {
    }

    public PrepareSimReq(String app, int uid, int pid, String params) {
        super(app, uid, pid);
        this.params = params;
        parseParams();
    }
    
    /**
     * Empty params skip parsing. Parsing stops at the first missing or mistyped key: for example,
     * {"plmn":["a"],"event":1} sets plmn, then getString fails on msgid, so msgId stays null and
     * event stays 0, and the exception is only logged.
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
            this.plmn = jsonobject.getJSONArray("plmn");
            this.msgId = jsonobject.getString("msgid");
            this.event = jsonobject.getInt("event");

        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when parse PrepareSimReq: ");
            LogX.d(TAG, "Details: " + e.getMessage()); 
        }
    }

    public String getParams() {
        return this.params;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getEvent() {
        return event;
    }

    public JSONArray getPlmn() {
        return plmn;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setPlmn(JSONArray plmn) {
        this.plmn = plmn;
    }

    public void setParams(String params) {
        this.params = params;
    }
    
}
