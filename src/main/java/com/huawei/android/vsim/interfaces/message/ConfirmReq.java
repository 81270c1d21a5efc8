/*
 * Builds the "confirm" request body in one of two forms. Types 1 and 2 carry a single imsi and/or
 * smid; type 3 carries a list of IMSIs to delete. The JSON string is then handed to
 * VSimRequest.encode for wrapping. The inherited mChallenge must be set before encode is called.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * confirm调用请求消息对象
 *
 */
@VSimRequestType(reqType = 1)
public class ConfirmReq extends VSimRequest {

    private final String mImsi;

    private final String mSmId;

    private final int mOpearatorType;

    private final JSONArray mImsiArray;

    /**
     * 具体子类实现类的构造函数
     *
     * @param imsi 组装到报文中
     * @param smId 可以为空
     * @param operatortype 操作类型
     */
    public ConfirmReq(String imsi, String smId, int operatortype) {
        super("confirm");
        // Sets the inherited mTimes to 3, as both constructors here do.
        this.mTimes = 3;
        this.mImsi = imsi;
        // Wraps the single IMSI in a one-element array, so this constructor never leaves
        // mImsiArray empty.
        this.mImsiArray = new JSONArray();
        this.mImsiArray.put(mImsi);
        this.mSmId = smId;
        this.mOpearatorType = operatortype;
    }

    public ConfirmReq(JSONArray delImsiArray, String smId, int operatorType) {
        super("confirm");
        this.mTimes = 3;
        // mImsi stays null and mSmId is fixed to "flag", so the imsi/smid emptiness check in
        // encode passes through mSmId.
        this.mImsi = null;
        this.mImsiArray = delImsiArray;
        this.mSmId = "flag";
        this.mOpearatorType = operatorType;
    }

    /**
     * 组装VSIM协议请求消息字符串格式
     *
     * @return 按照协议规范编码后的JSON字符串
     * @throws VSimException 异常时抛出
     */
    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in confirm");
        }
        // At least one of imsi or smid must be non-empty, whatever the operator type.
        if (StringUtils.isEmpty(mImsi) && StringUtils.isEmpty(mSmId)) {
            throw new VSimException("can't get master imsi mSmId");
        }

        // Example: type 3 with an empty JSONArray throws here; types 1 and 2 never look at the
        // array.
        if (mOpearatorType == 3 && mImsiArray.length() <= 0) {
            throw new VSimException("ImsiArray is empty when confirmType is 3");
        }

        // Only types 1, 2 and 3 are accepted; type 0, for example, throws before any JSON is
        // built.
        if (mOpearatorType != 1 && mOpearatorType != 2 && mOpearatorType != 3) {
            throw new VSimException("mOpearatorType is invaild");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            // Types 1 and 2 send imsi and smid only when non-empty; type 3 sends the array under
            // "delSlaveImsies" instead.
            if (mOpearatorType == 1 || mOpearatorType == 2) {
                if (!StringUtils.isEmpty(mImsi)) {
                    json.put("imsi", mImsi);
                }
                if (!StringUtils.isEmpty(mSmId)) {
                    json.put("smid", mSmId);
                }
            } else {
                json.put("delSlaveImsies", mImsiArray);
            }
            json.put("type", mOpearatorType);
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
