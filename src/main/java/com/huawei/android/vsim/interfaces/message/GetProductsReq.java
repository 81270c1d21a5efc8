/*
 * Builds the getproductsbycs request at method version 2, which asks for products matching a
 * location string, a type and an order type. The constructor fixes all the parameters and sets the
 * inherited user-sense flag, and needAccountInfo returns true. encode checks the parameters before
 * it serializes them.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品信息
 */
@VSimRequestType(reqType = 3)
public class GetProductsReq extends VSimRequest {
    /**
     * 常规商品订购
     */
    public static final int ORDER_TYPE_ORDER = 1;
    /**
     * 漫游通用规则订购
     */
    public static final int ORDER_TYPE_BOOK = 2;

    private final int mType;
    private final int mOrderType;
    private final String mMccInfo;
    private final int mModel;

    /**
     * 构造函数，初始化GetProductsReq对象。
     *
     * @param type type
     * @param orderType orderType
     * @param mccInfo mcc/plmn
     * @param model model
     */
    public GetProductsReq(int type, int orderType, String mccInfo, int model) {
        super("getproductsbycs");
        super.mNeedUserSense = true;
        mType = type;
        mOrderType = orderType;
        mMccInfo = mccInfo;
        mModel = model;
        mTimes = 3;
    }

    @Override
    protected boolean needAccountInfo() {
        return true;
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }

    /**
     * encode
     *
     * @return encoded content
     * @throws VSimException VSimException
     */
    @Override
    public String encode() throws VSimException {
        // A blank challenge fails before any other field is checked.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reportagreement");
        }
        JSONObject data = new JSONObject();
        try {
            // The location string goes under a key chosen by order type. For ORDER_TYPE_BOOK (2)
            // it must be non-empty and is sent as mcc. For any other order type, including 1, it
            // is sent as plmn without a check.
            if (mOrderType == ORDER_TYPE_BOOK) {
                if (StringUtils.isEmpty(mMccInfo)) {
                    throw new VSimException("mcc illegal in GetProductsReq");
                }
                data.put("mcc", mMccInfo);
            } else {
                data.put("plmn", mMccInfo);
            }
            data.put("challenge", mChallenge);
            data.put("type", mType);
            data.put("orderType", mOrderType);
            // Type 2 also needs a positive model id. For example, type 2 with model 0 throws,
            // while type 1 leaves the model out entirely.
            if (mType == 2) {
                if (mModel <= 0) {
                    throw new VSimException("invalid modelid in GetProductsReq");
                }
                data.put("model", mModel);
            }

            return super.encode(data.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
