/*
 * Holds a local and a foreign fee amount, each with its currency string, and moves them to and
 * from JSON through GsonWrapper using the serialized names on the fields. decode builds a new
 * instance from a JSONObject, store writes this instance as a JSON string, and restore reads such
 * a string back into this same instance, so store output passed to restore rebuilds all four
 * values.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ServiceFee
 * The model of the service fee
 *
 */
@Keep
public class Fee implements Storable, Serializable {
    private static final String TAG = "Fee";

    private static final long serialVersionUID = -8670677487440072704L;
    
    @SerializedName("localFee")
    private int localFee;
    
    @SerializedName("localCurrency")
    private String localCurrency;
    
    @SerializedName("foreignFee")
    private int foreignFee;
    
    @SerializedName("foreignCurrency")
    private String foreignCurrency;

    /**
     * set ForeignCurrency
     *
     * @param foreignCurrency ForeignCurrency
     */
    public void setForeignCurrency(String foreignCurrency) {
        this.foreignCurrency = foreignCurrency;
    }

    /**
     * set ForeignFee
     *
     * @param foreignFee ForeignFee
     */
    public void setForeignFee(int foreignFee) {
        this.foreignFee = foreignFee;
    }

    /**
     * set LocalCurrency
     *
     * @param localCurrency LocalCurrency
     */
    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    /**
     * set LocalFee
     *
     * @param localFee LocalFee
     */
    public void setLocalFee(int localFee) {
        this.localFee = localFee;
    }

    /**
     * get LocalFee
     *
     * @return LocalFee
     */
    public int getLocalFee() {
        return localFee;
    }

    /**
     * get LocalCurrency
     *
     * @return LocalCurrency
     */
    public String getLocalCurrency() {
        return localCurrency;
    }

    /**
     * get ForeignFee
     *
     * @return ForeignFee
     */
    public int getForeignFee() {
        return foreignFee;
    }

    /**
     * get ForeignCurrency
     *
     * @return ForeignCurrency
     */
    public String getForeignCurrency() {
        return foreignCurrency;
    }

    /**
     * decode from JSONObject
     *
     * @param obj JSONObject
     * @return Fee
     */
    public static Fee decode(JSONObject obj) {
        // A null object yields null rather than an empty Fee, so callers must check the result.
        if (null == obj) {
            return null;
        }

        // Goes through the object's text form so the same Gson mapping as restore applies, reading
        // the keys localFee, localCurrency, foreignFee and foreignCurrency.
        return GsonWrapper.parseObject(obj.toString(), Fee.class);
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeStr) {
        // A null or empty string only logs and returns, leaving every current field value as it
        // was.
        if (StringUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        // Parses into a temporary Fee and then copies its fields, because restore must fill this
        // existing object instead of returning a new one.
        Fee json = GsonWrapper.parseObject(storeStr, Fee.class);
        if (json == null) {
            Logger.e(TAG, "Restore Fee failed! parse json exception!");
            return;
        }
        // Fields are copied only after the parse succeeded, so a failed restore never leaves a mix
        // of old and new values.
        localFee = json.getLocalFee();
        localCurrency = json.getLocalCurrency();
        foreignFee = json.getForeignFee();
        foreignCurrency = json.getForeignCurrency();
    }
}
