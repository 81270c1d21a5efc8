/*
 * Holds one order record with payment, validity, invoice, refund and product details, plus integer
 * code constants for those fields. decode builds a record from JSON keyed like "orderID" and
 * "payid". store and restore use a separate persistence form whose keys carry an "m" prefix, such
 * as "mOrderId". The nested Product, ProductPackage and ArrivalExecuteStatus are decoded from
 * nested JSON objects but persisted as their own store strings, which restore hands back to fresh
 * instances. The two JSON forms use different keys and cannot be swapped.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import java.io.Serializable;

import common.Storable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecord implements Serializable, Storable {
    private static final String TAG = "OrderRecord";

    private static final long serialVersionUID = 8889845665849735416L;

    // 交易状态
    public static final int TEADE_UNPAY = 0;

    public static final int TEADE_SUCCESS = 1;

    public static final int TEADE_FAIL = 2;

    public static final int TEADE_PAY_EXP = 4;

    public static final int TEADE_PAY_OVERDUE = 3;

    // 发票的状态
    public static final int INVOICING = 1;

    public static final int INVOICED = 2;

    // 订单状态
    public static final int ORDER_STATUS_SUCCESS = 1;

    public static final int ORDER_STATUS_CANCEL = 3;

    public static final int ORDER_STATUS_OVERDUE = 2;

    // 订单类型
    public static final int ORDER_TYPE_PAY = 1; // pay order

    public static final int ORDER_TYPE_BOOK = 2; // book order

    public static final int ORDER_TYPE_OFFER = 3; // offer order

    public static final int ORDER_RECORD_TYPE_DEFAULT = 1;

    // 有效期类型
    public static final int VALID_TYPE_RELATIVE = 1; // relative time

    public static final int VALID_TYPE_ABSOLUTE = 2; // absolute time

    // 查询类型
    public static final int QUERY_TYPE_AVAILABLE = 3; // available product

    public static final int QUERY_TYPE_HISTORY = 4; // history product

    /**
     * Codes for refundStatus; none of them is 0, the default when the key is missing.
     */
    public static final int REFUNDING = 1;

    public static final int REFUND_SUCCESS = 2;

    public static final int REFUND_FAIL = 3;

    private String date;

    private String name;

    private int days;

    private int fee;

    private int trade;

    private String payId;

    private String currency;

    private String orderId;

    private String validBegin;

    private String validEnd;

    private int validType;

    private int invoice;

    private int status;

    private int orderType;

    private int refundStatus;

    private int productType;

    /**
     * The three nested objects stay null unless their keys are present in the decoded or restored
     * JSON.
     */
    private Product product;

    private ProductPackage productPackage;

    private ArrivalExecuteStatus arrivalExecute;

    /**
     * Sets payId to an empty string, not null, on a new record.
     */
    public OrderRecord() {
        payId = "";
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getFee() {
        return fee;
    }

    public int getTrade() {
        return trade;
    }

    public String getPayId() {
        return payId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public int getValidType() {
        return validType;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public int getProductType() {
        return productType;
    }

    public Product getProduct() {
        return product;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public ArrivalExecuteStatus getArrivalExecute() {
        return arrivalExecute;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductPackage(ProductPackage productPackage) {
        this.productPackage = productPackage;
    }

    public void setArrivalExecute(ArrivalExecuteStatus arrivalExecute) {
        this.arrivalExecute = arrivalExecute;
    }

    /**
     * date, name, days, fee, trade, currency, orderID, orderType and productType are required and
     * throw JSONException when missing; the other scalars use opt* and default to "" or 0.
     */
    public static OrderRecord decode(final JSONObject obj) throws JSONException {
        OrderRecord orp = new OrderRecord();
        orp.date = obj.getString("date");
        orp.name = obj.getString("name");
        orp.days = obj.getInt("days");
        orp.fee = obj.getInt("fee");
        orp.trade = obj.getInt("trade");
        orp.currency = obj.getString("currency");

        // A missing "payid" key leaves payId as "" and logs a warning instead of failing the
        // decode.
        if (obj.has("payid")) {
            orp.payId = obj.optString("payid");
        } else {
            orp.payId = "";
            Logger.w(TAG, "pid is empty");
        }

        orp.orderId = obj.getString("orderID");
        orp.validBegin = obj.optString("validBegin");
        orp.validEnd = obj.optString("validEnd");
        orp.validType = obj.optInt("validType");
        orp.invoice = obj.optInt("invoice");
        orp.status = obj.optInt("status");
        orp.orderType = obj.getInt("orderType");
        orp.refundStatus = obj.optInt("refundStatus");
        orp.productType = obj.getInt("productType");
        // Presence is checked with has(), then the value is fetched with optJSONObject, which
        // gives null if it is not a JSON object; that null is passed on to the nested decode.
        if (obj.has("product")) {
            orp.product = Product.decode(obj.optJSONObject("product"));
        }

        if (obj.has("productPackage")) {
            orp.productPackage = ProductPackage.decode(obj.optJSONObject("productPackage"));
        }

        if (obj.has("arrivalExecuteStatus")) {
            orp.arrivalExecute = ArrivalExecuteStatus.decode(obj.optJSONObject("arrivalExecuteStatus"));
        }

        return orp;
    }

    /**
     * Writes every field under its "m"-prefixed key and each nested object as its store string;
     * returns null if any put throws.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("mDate", date);
            json.put("mName", name);
            json.put("mDays", days);
            json.put("mFee", fee);
            json.put("mTrade", trade);
            json.put("mPayId", payId);
            json.put("mCurrency", currency);
            json.put("mOrderId", orderId);
            json.put("mValidBegin", validBegin);
            json.put("mValidEnd", validEnd);
            json.put("mValidType", validType);
            json.put("mInvoice", invoice);
            json.put("mStatus", status);
            json.put("mOrderType", orderType);
            json.put("mRefundStatus", refundStatus);
            json.put("mProductType", productType);

            if (null != product) {
                json.put("mProduct", product.store());
            }

            if (null != productPackage) {
                json.put("mProductPackage", productPackage.store());
            }

            // Stored under "arrivalExecute", while decode reads "arrivalExecuteStatus".
            if (null != arrivalExecute) {
                json.put("arrivalExecute", arrivalExecute.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }

        return json.toString();
    }

    /**
     * A null or empty string is logged and leaves the record untouched. Every scalar except
     * mRefundStatus uses get*, so the first missing key throws: fields assigned before it keep
     * their new values, later ones keep their old values, and the error is only logged.
     */
    @Override
    public void restore(String obj) {
        if (StringUtils.isEmpty(obj)) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(obj);
            date = json.getString("mDate");
            name = json.getString("mName");
            days = json.getInt("mDays");
            fee = json.getInt("mFee");
            trade = json.getInt("mTrade");
            payId = json.getString("mPayId");
            currency = json.getString("mCurrency");
            orderId = json.getString("mOrderId");
            validBegin = json.getString("mValidBegin");
            validEnd = json.getString("mValidEnd");
            validType = json.getInt("mValidType");
            invoice = json.getInt("mInvoice");
            status = json.getInt("mStatus");
            orderType = json.getInt("mOrderType");
            // The only optional scalar here; a missing key gives 0.
            refundStatus = json.optInt("mRefundStatus");
            productType = json.getInt("mProductType");

            // Each nested object is rebuilt from its stored string only when its key is present;
            // otherwise any previous value is kept.
            if (json.has("mProduct")) {
                product = new Product();
                product.restore(json.getString("mProduct"));
            }

            if (json.has("mProductPackage")) {
                productPackage = new ProductPackage();
                productPackage.restore(json.getString("mProductPackage"));
            }

            if (json.has("arrivalExecute")) {
                arrivalExecute = new ArrivalExecuteStatus();
                arrivalExecute.restore(json.getString("arrivalExecute"));
            }
        } catch (JSONException e) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }
}
