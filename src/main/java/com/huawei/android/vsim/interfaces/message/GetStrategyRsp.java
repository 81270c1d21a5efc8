/*
 * Parses a getstrategy response, but only when the result code is zero. It fills hash, strategy,
 * sign, the re-buy policy, optional order info and extended traffic info, all read through
 * getters. The strategy is parsed fully when its text is a JSON object; otherwise it is kept as an
 * encrypted string together with the hash. updateOrderInfo lets a caller replace the stored order
 * info when the order IDs match.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.interfaces.model.ReBuyPolicy;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.StrategyUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStrategyRsp extends VSimResponse {
    private String hash;
    private String sign;
    private Strategy strategy;
    private OrderInfo orderInfo;
    private ReBuyPolicy reBuyPolicy;
    private ExtTrafficInfo extTrafficInfo;

    @Override
    public JSONObject decode(String rsp) throws VSimException {
        try {
            JSONObject json = super.decode(rsp);
            // A non-zero code returns null and leaves every field unset.
            if (getCode() != 0) {
                return null;
            }
            // hash, strategy and sign are required. A missing key throws a JSONException, which is
            // rethrown at 318 as a VSimException.
            hash = json.getString("hash");

            // An encrypted strategy is wrapped in a Strategy with enc 0, the raw string and the
            // hash, and is not parsed.
            if (!isEncryptStrategy(json)) {
                strategy = StrategyUtils.parseServerStrategy(json.getString("strategy"));
            } else {
                strategy = new Strategy();
                strategy.setEnc(0);
                strategy.setEncryptStrategy(json.getString("strategy"));
                strategy.setHash(hash);
            }

            sign = json.getString("sign");
            reBuyPolicy = ReBuyPolicy.decode(json);

            // When the key is absent, orderInfo keeps its previous value, which is null on a fresh
            // instance.
            if (json.has("orderInfo")) {
                orderInfo = OrderInfo.decode(json.getString("orderInfo"));
            }

            // optJSONObject yields null when the key is missing or is not an object, and that null
            // is passed to ExtTrafficInfo.decode unchanged.
            extTrafficInfo = ExtTrafficInfo.decode(json.optJSONObject("extTrafficInfo"));
            return json;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse strategy:" + e.getMessage());
        }
    }

    /**
     * 判断是否返回的是加密的字符串
     */
    private boolean isEncryptStrategy(JSONObject json) {
        // The test is a parse attempt: any text that is not a JSON object, including a JSON array,
        // counts as encrypted.
        try {
            new JSONObject(json.getString("strategy"));
            return false;
        } catch (JSONException e) {
            return true;
        }

    }

    public String getHash() {
        return hash;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public String getSign() {
        return sign;
    }

    public OrderInfo getOrderInfo(){
        return orderInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setStrategy(Strategy strategy){
        this.strategy = strategy;
    }

    public ReBuyPolicy getReBuyPolicy() {
        return reBuyPolicy;
    }

    public ExtTrafficInfo getExtTrafficInfo() {
        return extTrafficInfo;
    }

    /**
     * 订单ID相同时，用传入的orderInfo替换当前保存的orderInfo，以保存服务名
     */
    public void updateOrderInfo(OrderInfo updateOrderInfo) {
        // Nothing changes when no order info is stored, when its ID is null, or when the IDs
        // differ.
        if (orderInfo != null) {
            String orderId = orderInfo.getOrderId();

            if (orderId != null && orderId.equals(updateOrderInfo.getOrderId())) {
                LogX.i("VSimResponse", "save service name from server, isCouponNameEmpty: " + StringUtils.isEmpty(orderInfo.getCouponName())
                        + ", isProductNameEmpty: " + StringUtils.isEmpty(orderInfo.getProductName()));
                orderInfo = updateOrderInfo;
            }
        }
    }
}
