/*
 * Reads the indicator and slaveIndicator values from a reportinvalidsim response after
 * VSimResponse has parsed it. decode always returns null, so callers read the results through the
 * getters. A non-zero code or a missing key leaves the defaults 0 and -1 in place.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInvalidSimRsp extends VSimResponse{

    private int mIndicator = 0;
    /**
     * Stays -1 when slaveIndicator is absent or the response code is non-zero.
     */
    private int mSlaveIndicator = -1;

    /**
     * decode 负责解析http相应中的json字符串
     *
     * @param jsonStr json字符串说明
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String jsonStr) throws VSimException {
        try {
            JSONObject result = super.decode(jsonStr);

            if (getCode() != 0) {
                return null;
            }

            if(result.has("indicator")){
                mIndicator = result.getInt("indicator");
            }
            
            if(result.has("slaveIndicator")){
                mSlaveIndicator = result.getInt("slaveIndicator");
            }

            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when decode master rsp:" + e.getMessage());
        }
    }
    
    public int getIndicator(){
        return mIndicator;
    }
    
    public int getSlaveIndicator(){
        return mSlaveIndicator;
    }
}
