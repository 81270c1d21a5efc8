/*
 * Serializable record for one order, whose four string fields Gson fills from the JSON keys
 * industryCode, orderID, details and cardID. The JSON key orderID lands in the field cpOrderID.
 * The IndustryType constants hold the two code strings this class names for industryCode, though
 * nothing here checks the field against them.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * TravelOrderItem
 */
@Keep
public class TravelOrderItem implements Serializable {
    /**
     * Fixed stream version, so stored instances keep loading while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 14333384733778331L;

    /**
     * IndustryType
     */
    public interface IndustryType {
        /**
         * INDUSTRY_TRAFFIC
         */
        String INDUSTRY_TRAFFIC = "1000";
        /**
         * INDUSTRY_AIR_TICKET
         */
        String INDUSTRY_AIR_TICKET = "1005";
    }

    /**
     * industryCode
     */
    @SerializedName("industryCode")
    private String industryCode;
    /**
     * cpOrderID
     */
    @SerializedName("orderID")
    private String cpOrderID;
    /**
     * details
     */
    @SerializedName("details")
    private String details;
    /**
     * cardID
     */
    @SerializedName("cardID")
    private String cardId;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Takes the value read from the orderID key, so renaming the field or the key means keeping
     * the SerializedName in step.
     */
    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getDetails() {
        return details;
    }

    public String getCardId() {
        return cardId;
    }

}
