/*
 * Holds one payment keep-alive log record (log type, order id, result code, product type) and
 * turns it into, or reads it from, a flat JSON string with snake_case keys. encode writes the same
 * four keys that decode reads, so its output can be decoded back. decode fills a new instance
 * through the private constructor and the setters. Both methods catch JSONException, log it and
 * carry on rather than throw.
 */
package com.huawei.android.vsim.paystate.model;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付签约保活日志模型类
 *
 */
public class PayLogInfo {
    private static final String TAG = "PayLogInfo";
    private TYPE logType;
    private String orderId;
    private int result;
    private int productType;

    /**
     * 支付保活日志接口类型
     */
    public enum TYPE {
        // 支付保活日志
        COMFIRM_PAY(0),
        // 查询保活策略接口
        GET_STRAYEGY(1);

        /**
         * Integer written to and read from the log_type key.
         */
        private int value;

        TYPE(int index) {
            this.value = index;
        }

        public int getValue() {
            return value;
        }
    }

    public PayLogInfo(TYPE type, String orderId, int result, int productType) {
        this.logType = type;
        this.orderId = orderId;
        this.result = result;
        this.productType = productType;
    }

    /**
     * Used only by decode, which creates an empty instance and fills it field by field.
     */
    private PayLogInfo() {
    }

    public TYPE getLogType() {
        return logType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getResult() {
        return result;
    }

    public int getProductType() {
        return productType;
    }

    public void setLogType(TYPE logType) {
        this.logType = logType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * decode
     *
     * @param data data
     * @return PayLogInfo
     */
    public static PayLogInfo decode(String data) {
        // Stays null only when the text itself is not valid JSON; once the object exists, a
        // missing or mistyped key later on returns a partly filled instance.
        PayLogInfo logInfo = null;
        try {
            JSONObject json = new JSONObject(data);
            logInfo = new PayLogInfo();
            int logType = json.getInt("log_type");
            // Any log_type other than 0 maps to GET_STRAYEGY, so 1, 7 and -1 all decode to
            // GET_STRAYEGY.
            logInfo.setLogType(
                (TYPE.COMFIRM_PAY.getValue() == logType) ? TYPE.COMFIRM_PAY : TYPE.GET_STRAYEGY);
            logInfo.setOrderId(json.getString("order_id"));
            logInfo.setResult(json.getInt("result"));
            logInfo.setProductType(json.getInt("product_type"));
        } catch (JSONException ex) {
            LogX.e(TAG, "decode with exception: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
        return logInfo;
    }

    /**
     * encode
     *
     * @return String
     */
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            // logType must be set before encode is called, since getValue is called on it
            // directly.
            json.put("log_type", logType.getValue());
            json.put("order_id", orderId);
            json.put("result", result);
            json.put("product_type", productType);
            // Returning from inside the try means a JSONException from any put skips to the null
            // return below.
            return json.toString();
        } catch (JSONException ex) {
            LogX.e(TAG, "decode with exception: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
        return null;
    }
}
