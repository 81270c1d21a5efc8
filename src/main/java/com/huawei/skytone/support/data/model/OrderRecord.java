/*
 * Holds one order's payment, validity, status and product details, and converts it between two
 * JSON layouts. decode builds a record from a JSON object with unprefixed keys such as date and
 * orderID. store and restore write and read a separate layout whose keys mostly carry an m prefix,
 * so decode input cannot be handed to restore. Nested Product, ProductPackage and
 * ArrivalExecuteStatus objects are decoded, stored and restored through their own methods, and
 * each is optional in both layouts. The int constants give the meaning of the trade, status,
 * refund, order type, validity and invoice fields.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store the Order Record
 */
public class OrderRecord implements Serializable, Storable {
    /**
     * trade status is success
     */
    public static final int TEADE_SUCCESS = 1;
    /**
     * trade status is failed
     */
    public static final int TEADE_FAIL = 2;

    /**
     * trade status is pay overtime
     */
    public static final int TEADE_PAY_OVERDUE = 3;

    /**
     * trade status is payment expired
     */
    public static final int TEADE_PAY_EXP = 4;

    /**
     * trade status is unpaid
     */
    public static final int TEADE_UNPAY = 0;

    /**
     * default order record type
     */
    public static final int ORDER_RECORD_TYPE_DEFAULT = 1;

    /**
     * ORDER_STATUS_SUCCESS : means that this order has get the goods or not refunded
     */
    public static final int ORDER_STATUS_SUCCESS = 1;
    /**
     * ORDER_STATUS_OVERDUE : means that this order is out of date
     */
    public static final int ORDER_STATUS_OVERDUE = 2;
    /**
     * ORDER_STATUS_CANCEL : means that the order has been canceled and refunded
     */
    public static final int ORDER_STATUS_CANCEL = 3;

    /**
     * query available records
     */
    public static final int QUERY_TYPE_AVAILABLE = 3;

    /**
     * query history records
     */
    public static final int QUERY_TYPE_HISTORY = 4;

    /**
     * REFUNDING order status is refunding
     */
    public static final int REFUNDING = 1;

    /**
     * REFUND_SUCCESS order status is refund success
     */
    public static final int REFUND_SUCCESS = 2;

    /**
     * REFUND_FAIL order status is refund failed
     */
    public static final int REFUND_FAIL = 3;

    /**
     * ORDER_TYPE_PAY show this order is pay
     */
    public static final int ORDER_TYPE_PAY = 1;

    /**
     * ORDER_TYPE_BOOK show this order is Book
     */
    public static final int ORDER_TYPE_BOOK = 2;

    /**
     * this order is offer
     */
    public static final int ORDER_TYPE_OFFER = 3;
    /**
     * validTime 1 as Relative validTime
     */
    public static final int VALID_TYPE_RELATIVE = 1;

    /**
     * validTime 2 is Absolute validTime
     */
    public static final int VALID_TYPE_ABSOLUTE = 2;

    /**
     * invoice status
     */
    public static final int INVOICING = 1;

    /**
     * Second value of the invoice field, matching the field note where 2 means invoiced.
     */
    public static final int INVOICED = 2;

    /**
     * Fixed serialization version, so that instances serialized before a change to this class can
     * still be read back.
     */
    private static final long serialVersionUID = 8889845665849735416L;

    private static final String TAG = "OrderRecord";
    /**
     * date : pay date
     */
    private String date;
    /**
     * name : Product Name|PackageName
     */
    private String name;
    /**
     * days of validTime
     */
    private int days;
    /**
     * fee
     */
    private int fee;
    /**
     * trade status
     */
    private int trade;
    /**
     * pay id
     */
    private String payId = "";
    /**
     * currency
     */
    private String currency;
    /**
     * id : id of order
     */
    private String orderId;
    /**
     * begin of validTime
     */
    private String validBegin;
    /**
     * end of validTime
     */
    private String validEnd;
    /**
     * ValidityType
     */
    private int validType;
    // 1 Invoicing ; 2 Invoiced
    private int invoice;

    /**
     * ORDER_STATUS_SUCCESS : means that this order has get the goods or not refunded ;
     * ORDER_STATUS_OVERDUE : means that this order is out of date ;
     * ORDER_STATUS_CANCEL : means that the order has been canceled and refunded
     */
    private int status;
    /**
     * order type.
     */
    private int orderType;
    /**
     * refund status
     */
    private int refundStatus;

    /**
     * product type
     */
    private int productType;

    /**
     * product info
     */
    private Product product;

    /**
     * packageProduct info
     */
    private ProductPackage productPackage;

    /**
     * arrival execute status
     */
    private ArrivalExecuteStatus arrivalExecute;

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

    /**
     * Expected to be VALID_TYPE_RELATIVE or VALID_TYPE_ABSOLUTE; decode sets 0 when the validType
     * key is absent, because it reads it with optInt.
     */
    public int getValidType() {
        return validType;
    }

    /**
     * Returns INVOICING or INVOICED, or 0 when decode found no invoice key.
     */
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

    /**
     * REFUNDING, REFUND_SUCCESS or REFUND_FAIL, or 0 when the key was absent, since decode and
     * restore both read it with optInt.
     */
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
     * Decode the OrderRecord from the json object
     *
     * @param json the json object to be decoded
     * @return OrderRecord
     */
    public static OrderRecord decode(JSONObject json) throws JSONException {
        // Every field starts at its default, except payId, which starts as the empty string from
        // its initializer.
        OrderRecord order = new OrderRecord();
        // getString and getInt throw JSONException when a key is missing or cannot be converted,
        // so date, name, days, fee, trade, currency, orderID, orderType and productType must all
        // be present or no record is returned.
        order.date = json.getString("date");
        order.name = json.getString("name");
        order.days = json.getInt("days");
        order.fee = json.getInt("fee");
        order.trade = json.getInt("trade");
        order.currency = json.getString("currency");

        // A missing payid is allowed: payId falls back to the empty string and only an info line
        // is logged, and optString returns an empty string rather than null when there is no
        // value.
        if (json.has("payid")) {
            order.payId = json.optString("payid");
        } else {
            order.payId = "";
            Logger.i(TAG, "pid is empty");
        }
        order.orderId = json.getString("orderID");
        // These keys are optional: optString yields an empty string and optInt yields 0 when a key
        // is absent, so a record without status decodes with status 0, which matches none of the
        // ORDER_STATUS constants.
        order.validBegin = json.optString("validBegin");
        order.validEnd = json.optString("validEnd");
        order.validType = json.optInt("validType");
        order.invoice = json.optInt("invoice");
        order.status = json.optInt("status");
        // orderType and productType are required, even though they are read among optional keys.
        order.orderType = json.getInt("orderType");
        order.refundStatus = json.optInt("refundStatus");
        order.productType = json.getInt("productType");

        // Each nested object is decoded only when its key exists; otherwise the reference stays
        // null, which store checks before writing.
        if (json.has("product")) {
            order.product = Product.decode(json.optJSONObject("product"));
        }
        if (json.has("productPackage")) {
            order.productPackage = ProductPackage.decode(json.optJSONObject("productPackage"));
        }
        if (json.has("arrivalExecuteStatus")) {
            order.arrivalExecute = ArrivalExecuteStatus.decode(json.optJSONObject("arrivalExecuteStatus"));
        }
        return order;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();

        try {
            // These m-prefixed keys are the ones restore reads back; renaming one on either side
            // breaks reading of strings that were already stored.
            object.put("mDate", date);
            object.put("mName", name);
            object.put("mDays", days);
            object.put("mFee", fee);
            object.put("mTrade", trade);
            object.put("mPayId", payId);
            object.put("mCurrency", currency);
            object.put("mOrderId", orderId);
            object.put("mValidBegin", validBegin);
            object.put("mValidEnd", validEnd);
            object.put("mValidType", validType);
            object.put("mInvoice", invoice);
            object.put("mStatus", status);
            object.put("mOrderType", orderType);
            object.put("mRefundStatus", refundStatus);
            object.put("mProductType", productType);

            // Optional nested objects are embedded as their own stored strings, not as JSON
            // objects, so restore reads them with getString and passes them to each type's
            // restore; the arrivalExecute key has no m prefix and must stay matched with restore.
            if (product != null) {
                object.put("mProduct", product.store());
            }
            if (productPackage != null) {
                object.put("mProductPackage", productPackage.store());
            }
            if (arrivalExecute != null) {
                object.put("arrivalExecute", arrivalExecute.store());
            }
        } catch (JSONException e) {
            // On failure a debug log with the exception message and an error log without it are
            // written, and null is returned instead of a partial string.
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }

        return object.toString();
    }

    @Override
    public void restore(String store) {
        // A null or empty input leaves every field unchanged.
        if (StringUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(store);

            // Fields are assigned one at a time, so a missing or unconvertible key stops the
            // sequence: fields before it hold restored values and fields after it keep whatever
            // this object held before.
            date = object.getString("mDate");
            name = object.getString("mName");
            days = object.getInt("mDays");
            fee = object.getInt("mFee");
            trade = object.getInt("mTrade");
            payId = object.getString("mPayId");
            currency = object.getString("mCurrency");
            orderId = object.getString("mOrderId");

            validBegin = object.getString("mValidBegin");
            validEnd = object.getString("mValidEnd");
            validType = object.getInt("mValidType");
            invoice = object.getInt("mInvoice");
            status = object.getInt("mStatus");
            orderType = object.getInt("mOrderType");
            // mRefundStatus is the only optional int here; a stored string without it restores
            // refundStatus as 0, while any other missing int throws.
            refundStatus = object.optInt("mRefundStatus");
            productType = object.getInt("mProductType");

            // A fresh nested object is created only when its key is present; when the key is
            // absent, any nested object this record already held is kept rather than cleared.
            if (object.has("mProduct")) {
                this.product = new Product();
                this.product.restore(object.getString("mProduct"));
            }
            if (object.has("mProductPackage")) {
                this.productPackage = new ProductPackage();
                this.productPackage.restore(object.getString("mProductPackage"));
            }
            if (object.has("arrivalExecute")) {
                arrivalExecute = new ArrivalExecuteStatus();
                arrivalExecute.restore(object.getString("arrivalExecute"));
            }
        } catch (JSONException e) {
            // The exception is logged and swallowed, so callers cannot tell from the return value
            // whether restore succeeded.
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName() +
                " failed! For the JSONException: " + e.getMessage());
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() +
                " failed! For the JSONException");
        }
    }
}
