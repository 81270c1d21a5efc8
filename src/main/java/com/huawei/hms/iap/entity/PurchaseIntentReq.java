/*
 * Request message for a purchase intent whose product id, price type, developer payload and
 * reserved info are set by the caller, with every field marked @Packed for serialization. Each new
 * instance also gets its own transaction id, generated once when the object is constructed.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.security.SecureRandom;
import java.util.Locale;

public class PurchaseIntentReq implements IMessageEntity {
    @Packed
    private String developerPayload;
    @Packed
    private int priceType;
    @Packed
    private String productId;
    @Packed
    private String reservedInfor;
    @Packed
    private String transactionId = createTransactionId();

    /**
     * Builds the id from the current epoch milliseconds followed by a six-digit, zero-padded
     * random number from 0 to 999999. A draw of 42 appends 000042, so the suffix length stays
     * fixed, and Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
     */
    private static String createTransactionId() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        SecureRandom secureRandom = new SecureRandom();
        sb.append(String.format(Locale.ENGLISH, "%06d", Integer.valueOf(secureRandom.nextInt(1000000))));
        return sb.toString();
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    public int getPriceType() {
        return this.priceType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getReservedInfor() {
        return this.reservedInfor;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReservedInfor(String reservedInfor) {
        this.reservedInfor = reservedInfor;
    }
}
