/*
 * Builds the "querycoupondetailbycs" request: the JSON body holds the challenge and the campaign
 * id given to the constructor, and the base encode wraps it.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取vsim社区上的优惠券信息
 *
 */
@VSimRequestType(reqType = 3)
public class DiscountCouponReq extends VSimRequest {

    private String campaignID;

    public DiscountCouponReq(String campaignID) {
        super("querycoupondetailbycs");
        this.campaignID = campaignID;
    }

    /**
     * 组装VSIM协议请求消息字符串格式
     *
     * @return 按照协议规范编码后的JSON字符串
     * @throws VSimException VSIM层异常时抛出的异常
     */
    @Override
    public String encode() throws VSimException {
        // A missing challenge stops encoding before any JSON is built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getaid");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            // The campaign id is put as given; with org.json a null value removes the key rather
            // than sending null.
            json.put("campaignID", campaignID);
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

}
