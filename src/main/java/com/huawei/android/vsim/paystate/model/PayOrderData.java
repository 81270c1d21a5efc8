/*
 * Holds the state of one payment order (order type, pay type, order id, policy version, result,
 * product type, payment SDK type and version, account id and a state code) and converts it to JSON
 * with camelCase keys. store passes encode's JSON through SecureUtils.internalEncode for
 * persistence, and restore runs internalDecode before filling this instance in place. decode
 * instead parses plain JSON, as encode produces, into a new instance. Integer fields are read with
 * getInt, so their keys are required, while string fields use optString.
 */
package com.huawei.android.vsim.paystate.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于保存订单相关的信息
 *
 */
public class PayOrderData implements Serializable, Storable {
    // TAG
    private static final String TAG = "PayOrderData";

    // uid
    private static final long serialVersionUID = -6104460091039801972L;

    /**
     * Null until set, like the other string fields; encode omits null values and the readers turn
     * them into empty strings.
     */
    private String payResult = null;

    private int orderType;

    private int payType;

    private String orderId;

    private String payVer;

    private int state;

    private int productType;

    private int paySdkType;

    private String paySdkVer;

    private String accountId;

    /**
     * 构造器
     */
    public PayOrderData() {
    }

    /**
     * 构造器
     *
     * @param orderType 订单类型
     * @param productType 产品类型
     */
    public PayOrderData(int orderType, int productType) {
        this.orderType = orderType;
        this.productType = productType;
    }

    /**
     * 获取帐户ID
     *
     * @return accountId 帐户ID
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 设置帐户ID
     *
     * @param accountID 帐户ID
     */
    public void setAccountId(String accountID) {
        this.accountId = accountID;
    }

    /**
     * 清除数据的所有信息
     */
    public void clear() {
        // state and productType are not reset here and keep their current values.
        orderType = 0;
        payType = 0;
        orderId = null;
        payVer = null;
        payResult = null;
        paySdkType = 0;
        paySdkVer = null;
        accountId = null;
    }

    /**
     * 获取订单类型
     *
     * @return orderType 订单类型
     */
    public int getOrderType() {
        return orderType;
    }

    /**
     * 设置订单类型
     *
     * @param type int
     */
    public void setOrderType(int type) {
        this.orderType = type;
    }

    /**
     * 获取支付类型
     *
     * @return payType 支付类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 设置支付类型
     *
     * @param type int
     */
    public void setPayType(int type) {
        this.payType = type;
    }

    /**
     * 获取订单编号
     *
     * @return orderId 订单编号
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置订单编号
     *
     * @param id String
     */
    public void setOrderId(String id) {
        this.orderId = id;
    }

    /**
     * 获取支付结果
     *
     * @return payResult 支付结果
     */
    public String getPayResult() {
        return payResult;
    }

    /**
     * 设置支付结果
     *
     * @param result String
     */
    public void setPayResult(String result) {
        this.payResult = result;
    }

    /**
     * 获取订单状态
     *
     * @return state 订单状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置订单状态
     *
     * @param value int
     */
    public void setState(int value) {
        this.state = value;
    }

    /**
     * 获取支付策略版本
     *
     * @return payVer 支付策略版本
     */
    public String getPayVer() {
        return payVer;
    }

    /**
     * 设置支付策略版本
     *
     * @param payVer String
     */
    public void setPayVer(String payVer) {
        this.payVer = payVer;
    }

    /**
     * 获取产品类型
     *
     * @return productType 产品类型
     */
    public int getProductType() {
        return productType;
    }

    /**
     * 设置产品类型
     *
     * @param productType int
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * 获取支付SDK类型
     *
     * @return paySdkType
     */
    public int getPaySdkType() {
        return paySdkType;
    }

    /**
     * 设置支付SDK类型
     *
     * @param paySdkType int
     */
    public void setPaySdkType(int paySdkType) {
        this.paySdkType = paySdkType;
    }

    /**
     * 获取支付SDK版本号
     *
     * @return paySdkVer
     */
    public String getPaySdkVer() {
        return paySdkVer;
    }

    /**
     * 设置支付SDK版本号
     *
     * @param paySdkVer String
     */
    public void setPaySdkVer(String paySdkVer) {
        this.paySdkVer = paySdkVer;
    }

    @Override
    public String store() {
        // The JSON from encode is stored only in its internalEncode form, so restore must be given
        // that form and not plain JSON.
        return SecureUtils.internalEncode(encode());
    }

    /**
     * encode
     *
     * @return String
     */
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("orderType", orderType);
            json.put("payType", payType);
            // org.json's put with a null value removes the key, so a null orderId is left out of
            // the output and comes back from restore or decode as an empty string.
            json.put("orderId", orderId);
            json.put("payVer", payVer);
            json.put("payResult", payResult);
            json.put("productType", productType);
            json.put("paySdkType", paySdkType);
            json.put("paySdkVer", paySdkVer);
            json.put("accountId", accountId);
            return json.toString();
        } catch (JSONException ex) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
        return null;
    }

    @Override
    public void restore(String data) {
        // The decoded text replaces the parameter. If it is empty, restore returns with every
        // field unchanged.
        data = SecureUtils.internalDecode(data);
        if (StringUtils.isEmpty(data)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName()
                + " failed! For the store string is null or empty!");
            return;
        }
        try {
            // Fields are assigned one by one, so a failure partway leaves the earlier ones
            // updated. For example, a missing productType key leaves state, orderType, payType,
            // orderId, payVer and payResult updated, and productType, paySdkType, paySdkVer and
            // accountId at their old values.
            JSONObject json = new JSONObject(data);
            state = json.getInt("state");
            orderType = json.getInt("orderType");
            payType = json.getInt("payType");
            // optString yields an empty string, not null, when the key is absent.
            orderId = json.optString("orderId");
            payVer = json.optString("payVer");
            payResult = json.optString("payResult");
            productType = json.getInt("productType");
            paySdkType = json.getInt("paySdkType");
            paySdkVer = json.optString("paySdkVer");
            accountId = json.optString("accountId");
        } catch (JSONException ex) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName()
                + " failed! For the JSONException: " + ex.getMessage());
        }
    }

    /**
     * decode
     *
     * @param value String
     * @return PayOrderData
     */
    public static PayOrderData decode(String value) {
        PayOrderData orderInfo = null;
        try {
            // The instance exists before parsing starts, so decode never returns null. For invalid
            // JSON it returns an instance with all default values, and for a missing required key
            // one with the fields read up to that point.
            orderInfo = new PayOrderData();
            // Plain JSON is expected here; unlike restore, no internalDecode step is applied.
            JSONObject json = new JSONObject(value);
            orderInfo.setState(json.getInt("state"));
            orderInfo.setOrderType(json.getInt("orderType"));
            orderInfo.setPayType(json.getInt("payType"));
            orderInfo.setOrderId(json.optString("orderId"));
            orderInfo.setPayVer(json.optString("payVer"));
            orderInfo.setPayResult(json.optString("payResult"));
            orderInfo.setProductType(json.getInt("productType"));
            orderInfo.setPaySdkType(json.getInt("paySdkType"));
            orderInfo.setPaySdkVer(json.optString("paySdkVer"));
            orderInfo.setAccountId(json.optString("accountId"));
        } catch (JSONException ex) {
            LogX.e(TAG, "Restore PayOrderData failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
        return orderInfo;
    }
}
