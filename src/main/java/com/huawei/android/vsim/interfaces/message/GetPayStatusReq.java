/*
 * Builds the JSON body of the getpaystatusbycs request, which reports a payment status together
 * with the order it belongs to. The constructor stores the status and the order. encode then
 * checks that the inherited challenge and the order id are present, serializes the fields and
 * hands the text to the parent encode. needAccountInfo returns true, so this request asks for
 * account info.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付状态上报请求消息
 */
@VSimRequestType(reqType = 3)
public class GetPayStatusReq extends VSimRequest {

    /**
     * 支付成功
     */
    public static final int STATUS_PAY_SUCCESS = 2;

    /**
     * 无法明确支付状态
     */
    public static final int STATUS_PAY_UNKNOWN = 3;

    /**
     * 服务端无效，待重试
     */
    public static final int STATUS_RETRY = 4;

    /**
     * 购买普通产品
     */
    private static final int PRODUCT_TYPE = 0;

    /**
     * 购买礼品卡
     */
    private static final int GIFT_TYPE = 1;

    /**
     * 4 代表商品是礼品卡
     */
    private static final int TYPE_GIFTCARD = 4;

    /**
     * 支付成功标识
     */
    private int mPayStatus;

    /**
     * 支付订单
     */
    private PayOrderData mPayOrderData;

    /**
     * 构造函数，初始化GetPayStatusReq对象。
     *
     * @param status status
     * @param orderData orderData
     */
    public GetPayStatusReq(int status, PayOrderData orderData) {
        super("getpaystatusbycs");
        mPayStatus = status;
        mPayOrderData = orderData;
        mTimes = 2;
    }

    /**
     * 编码数据包
     *
     * @return 编码后的字符串
     * @throws VSimException VSimException
     */
    @Override
    public String encode() throws VSimException {
        // The checks run in a fixed order. A blank challenge fails first with
        // VSimParamInvalidException, while a null order or a blank order id fails with a plain
        // VSimException, so callers can tell the two cases apart by exception type.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in getpaystatus");
        }

        if (null == mPayOrderData) {
            throw new VSimException("PayOrderData is empty in getpaystatus");
        }

        if (StringUtils.isEmpty(mPayOrderData.getOrderId(), true)) {
            throw new VSimException("PayOrderData orderid is empty in getpaystatus");
        }

        JSONObject data = new JSONObject();
        try {
            data.put("challenge", mChallenge);
            data.put("paystatus", mPayStatus);
            data.put("orderid", mPayOrderData.getOrderId());

            // The server receives only two order types: product type 4 maps to 1 (gift card), and
            // every other product type, for example 0 or 3, maps to 0 (ordinary product).
            int orderType = PRODUCT_TYPE;
            if (mPayOrderData.getProductType() == TYPE_GIFTCARD) {
                orderType = GIFT_TYPE;
            }
            data.put("orderType", orderType);
            data.put("paytype", mPayOrderData.getPayType());
            data.put("payver", mPayOrderData.getPayVer());

            // Optional fields are added only when they carry a value: payresult when it is not
            // blank, paySdkType when it is above zero, and paySdkVer when it is not empty.
            // Otherwise the key is left out of the body.
            if (!StringUtils.isEmpty(mPayOrderData.getPayResult(), true)) {
                data.put("payresult", mPayOrderData.getPayResult());
            }

            if (mPayOrderData.getPaySdkType() > 0) {
                data.put("paySdkType", mPayOrderData.getPaySdkType());
            }

            if (!StringUtils.isEmpty(mPayOrderData.getPaySdkVer())) {
                data.put("paySdkVer", mPayOrderData.getPaySdkVer());
            }

            return super.encode(data.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    /**
     * 是否需要账户信息
     *
     * @return boolean
     */
    @Override
    protected boolean needAccountInfo() {
        return true;
    }
}
