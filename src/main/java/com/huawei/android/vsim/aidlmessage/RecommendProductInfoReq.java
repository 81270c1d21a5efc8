/*
 * Holds a recommend-product-info request. The constructor stores the raw JSON and reads a required
 * channelId and an optional mcc from it. The annotations mark channelId and params as required,
 * and mcc as allowed to be null or empty, for the validator.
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
* Description: RecommendProductInfoReq请求对象 <br>
*
*/
public class RecommendProductInfoReq  extends VSimAppRequest implements IValidInfo{
    private static final String TAG = "RecommendProductInfoReq";
    
    @StringParam(canNull = false, canEmpty = false)
    private String channelId;

    @StringParam(canNull = true, canEmpty=true)
    private String mcc;
    
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    public String getChannelId() {
        return channelId;
    }
    
    public String getMcc() {
        return mcc;
    }
    
    public String getParams() {
        return this.params;
    }
    
    /**
     * The public no-argument constructor leaves channelId, mcc and params all null.
     */
    public RecommendProductInfoReq() {
    }
    
    public RecommendProductInfoReq(String app, int uid, int pid, String params) {
        super(app,uid,pid);
        this.params = params;
        parseParams();
    }
    
    /**
     * Empty params skip parsing. A missing channelId makes getString throw before mcc is read, so
     * {"mcc":"x"} leaves both fields null. Only a fixed message is logged, without the exception
     * details.
     */
    private void parseParams() {
        try {
            if(StringUtils.isEmpty(this.params, true))
            {
                return;
            }
           
            JSONObject jsonobject = new JSONObject(this.params);
            this.channelId = jsonobject.getString("channelId");
            //非必填参数mcc
            if(jsonobject.has("mcc")) {
                this.mcc = jsonobject.getString("mcc");
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse RecommendProductInfoReq.");
        }
    }

}
