package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FlightInfo
 *
 */
public class FlightInfo implements Serializable, Storable {

    private static final String TAG = "FlightInfo";

    private static final long serialVersionUID = -7107474264335134478L;

    /**
     * FlightNo
     */
    private String flightNo;

    /**
     * Date
     */
    private String date;

    /**
     * DepCode
     */
    private String depCode;

    /**
     * DepCountryCode
     */
    private String depCountryCode;

    /**
     * DepCountry
     */
    private String depCountry;

    /**
     * DepCity
     */
    private String depCity;

    /**
     * ArrCode
     */
    private String arrCode;

    /**
     * ArrCountryCode
     */
    private String arrCountryCode;

    /**
     * ArrCountry
     */
    private String arrCountry;

    /**
     * ArrCity
     */
    private String arrCity;

    /**
     * CheckInCounter
     */
    private String checkInCounter;

    /**
     * get FlightNo
     *
     * @return FlightNo
     */
    public String getFlightNo() {
        return flightNo;
    }

    /**
     * set FlightNo
     *
     * @param flightNo FlightNo
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * get Date
     *
     * @return Date
     */
    public String getDate() {
        return date;
    }

    /**
     * set Date
     *
     * @param date Date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * get DepCode
     *
     * @return DepCode
     */
    public String getDepCode() {
        return depCode;
    }

    /**
     * set DepCode
     *
     * @param depCode DepCode
     */
    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    /**
     * get DepCountryCode
     *
     * @return DepCountryCode
     */
    public String getDepCountryCode() {
        return depCountryCode;
    }

    /**
     * set DepCountryCode
     *
     * @param depCountryCode depCountryCode
     */
    public void setDepCountryCode(String depCountryCode) {
        this.depCountryCode = depCountryCode;
    }

    /**
     * get DepCountry
     *
     * @return DepCountry
     */
    public String getDepCountry() {
        return depCountry;
    }

    /**
     * set DepCountry
     *
     * @param depCountry depCountry
     */
    public void setDepCountry(String depCountry) {
        this.depCountry = depCountry;
    }

    /**
     * get DepCity
     *
     * @return DepCity
     */
    public String getDepCity() {
        return depCity;
    }

    /**
     * set DepCity
     *
     * @param depCity DepCity
     */
    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    /**
     * get ArrCode
     *
     * @return ArrCode
     */
    public String getArrCode() {
        return arrCode;
    }

    /**
     * set ArrCode
     *
     * @param arrCode ArrCode
     */
    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    /**
     * get ArrCountryCode
     *
     * @return ArrCountryCode
     */
    public String getArrCountryCode() {
        return arrCountryCode;
    }

    /**
     * set ArrCountryCode
     *
     * @param arrCountryCode arrCountryCode
     */
    public void setArrCountryCode(String arrCountryCode) {
        this.arrCountryCode = arrCountryCode;
    }

    /**
     * get ArrCountry
     *
     * @return ArrCountry
     */
    public String getArrCountry() {
        return arrCountry;
    }

    /**
     * set ArrCountry
     *
     * @param arrCountry ArrCountry
     */
    public void setArrCountry(String arrCountry) {
        this.arrCountry = arrCountry;
    }

    /**
     * get ArrCity
     *
     * @return ArrCity
     */
    public String getArrCity() {
        return arrCity;
    }

    /**
     * set ArrCity
     *
     * @param arrCity ArrCity
     */
    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    /**
     * getCheckInCounter
     *
     * @return CheckInCounter
     */
    public String getCheckInCounter() {
        return checkInCounter;
    }

    /**
     * setCheckInCounter
     *
     * @param checkInCounter CheckInCounter
     */
    public void setCheckInCounter(String checkInCounter) {
        this.checkInCounter = checkInCounter;
    }

    /**
     * store FlightInfo.
     *
     * @return stored info.
     */
    @Override
    public String store() {
        // Keys written here must match the optString keys in restore exactly, or the value comes
        // back empty after a round trip.
        JSONObject jObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // stored string.
            jObj.put("flightNo", flightNo);
            jObj.put("date", date);
            jObj.put("depCode", depCode);
            jObj.put("depCountryCode", depCountryCode);
            jObj.put("depCountry", depCountry);
            jObj.put("depCity", depCity);
            jObj.put("arrCode", arrCode);
            jObj.put("arrCountryCode", arrCountryCode);
            jObj.put("arrCountry", arrCountry);
            jObj.put("arrCity", arrCity);
            jObj.put("checkInCounter", checkInCounter);

        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // Returns null rather than a partial string when any put fails.
            return null;
        }
        return jObj.toString();
    }

    /**
     * restore FlightInfo.
     *
     * @param storeStr stored info.
     */
    @Override
    public void restore(String storeStr) {
        // Null or empty input keeps the current field values.
        if (TextUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore FlightInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            // A string that is not valid JSON throws here before any field is assigned, so the
            // object keeps its old values.
            JSONObject jObj = new JSONObject(storeStr);
            // optString returns an empty string for a missing key, so a field stored as null comes
            // back as "" rather than null.
            flightNo = jObj.optString("flightNo");
            date = jObj.optString("date");
            depCode = jObj.optString("depCode");
            depCountryCode = jObj.optString("depCountryCode");
            depCountry = jObj.optString("depCountry");
            depCity = jObj.optString("depCity");
            arrCode = jObj.optString("arrCode");
            arrCountryCode = jObj.optString("arrCountryCode");
            arrCountry = jObj.optString("arrCountry");
            arrCity = jObj.optString("arrCity");
            // A new field must be added both here and in store, with the same key, to survive a
            // round trip.
            checkInCounter = jObj.optString("checkInCounter");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }
}
