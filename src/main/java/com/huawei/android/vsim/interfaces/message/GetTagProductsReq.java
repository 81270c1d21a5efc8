/*
 * Builds the getproductsbycs request, method version 2 with 3 attempts, to look up booking
 * products by tag. encode() produces a body only when the order type is ORDER_TYPE_BOOK, the type
 * is 1 and VSimUtilService accepts the tag ID; every other combination throws VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.vsim.VSimUtilService;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class GetTagProductsReq extends VSimRequest {
    private static final String TAG = "GetTagProductsReq";
    public static final int ORDER_TYPE_BOOK = 2; //预约
    private final int mType;
    private final int mOrderType;
    /**
     * May be null. Whether null is accepted is left to isLegalTagID.
     */
    private final Integer mTagID;
    public GetTagProductsReq(int type, int orderType, Integer tagID) {
        super("getproductsbycs");
        this.mType = type;
        this.mOrderType = orderType;
        this.mTagID = tagID;

        mTimes = 3;
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reportagreement");
        }

        JSONObject json = new JSONObject();
        try {
            LogX.d(TAG,  "orderType: " + mOrderType + " |type: " + mType + " |id: " + mTagID);
            // All three conditions must hold. For example, orderType 2, type 1 and a legal tag
            // give a body of challenge, type, orderType and tagID, while orderType 1 throws at
            // 442. That exception is not a JSONException, so it passes through the catch
            // unchanged.
            if (mOrderType == ORDER_TYPE_BOOK && mType == 1 && Hive.INST.route(VSimUtilService.class).isLegalTagID(mTagID)) {
                json.put("challenge", mChallenge);
                json.put("type", mType);
                json.put("orderType", mOrderType);
                json.put("tagID", mTagID);

                return super.encode(json.toString());
            } else {
                throw new VSimException("mOrderType or mType or tagID illegal in GetTagProductsReq");
            }
        } catch (JSONException e) {
            throw new VSimException("GetTagProductsReq, JSONException...");
        }
    }
}
