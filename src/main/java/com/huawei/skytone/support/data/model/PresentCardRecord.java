/*
 * Holds one present-card record decoded from JSON. Lombok generates its accessors, and the Gson
 * annotations map JSON keys to fields. PresentCardRecordDeserializer fills it through those
 * setters, one field at a time.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.io.Serializable;

@Data
@Keep
public class PresentCardRecord implements Serializable {
    @SerializedName("orderTime")
    String orderTime;

    @SerializedName("cardInfo")
    PresentCard cardInfo;

    @SerializedName("cardId")
    String cardId;

    @SerializedName("availableOrder")
    String availableOrder;

    @SerializedName("activatedOrder")
    String activatedOrder;

    @SerializedName("cardStatus")
    int cardStatus;

    @SerializedName("refundStatus")
    int refundStatus;

    @SerializedName("presentStatus")
    int presentStatus;

    /**
     * The Java name differs from the JSON key, so this annotation alone ties "orderID" to orderId.
     * The same holds for "invoice" and invoiceStatus below.
     */
    @SerializedName("orderID")
    String orderId;

    @SerializedName("payID")
    String payId;

    @SerializedName("invoice")
    int invoiceStatus;

    @SerializedName("fee")
    int fee;

    @SerializedName("leftFee")
    int leftFee;

    @SerializedName("createTime")
    String createTime;

    @SerializedName("endTime")
    String endTime;

    @SerializedName("updateTime")
    String updateTime;

    @SerializedName("orderAccountID")
    String orderAccountID;

    @SerializedName("payToolType")
    int payToolType;

    /**
     * A fixed value lets Java serialization read instances written by an earlier build of this
     * class.
     */
    private static final long serialVersionUID = 3501411720457730547L;

    public interface PresentStatus {
        int UNREWARDED = 0;
        int RESALE = 1;
        int REPOSTED = 2;
        int FROM_OTHER = 3;
    }

    /**
     * No constant here is 0, yet refundStatus stays 0 when the key is absent or null.
     */
    public interface RefundStatus {
        int REFUNDING = 1;
        int REFUND_SUCCESS = 2;
        int REFUND_FAIL = 3;
    }

    public interface CardStatus {
        int NOT_ACTIVATED = 0; // 未激活
        int USING = 1;
        int USED = 2;
        int EXPIRED = 3;
        int CANCELLED = 4;
        int DEALING = 5;
    }
}
