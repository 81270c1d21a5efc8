/*
 * Holds a package's extras (weather, exchange rate, currency and data source) and persists them as
 * one JSON string. The weather and source objects are saved as their own store strings, nested
 * under keys, and rebuilt through their restore methods. They have no setters, so restore is the
 * only way they get filled.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐包扩展信息
 *
 */
public class ExtInfo implements Serializable, Storable {
    private static final String TAG = "ExtInfo";

    private static final long serialVersionUID = 3259578528899017239L;

    // 天气信息
    private WeatherInfo weatherInfo;

    // 汇率
    private float exchangeRate;

    // 货币
    private String currency;

    // 数据来源
    private DataFromInfo dataFromInfo;

    public WeatherInfo getWeatherInfo() {
        return this.weatherInfo;
    }

    public float getExchangeRate() {
        return this.exchangeRate;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public DataFromInfo getDataFromInfo() {
        return dataFromInfo;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // The float goes in as a JSON number; restore reads it back as a string and parses it.
            object.put("exchangeRate", exchangeRate);
            if (weatherInfo != null) {
                object.put("weather", weatherInfo.store());
            }
            object.put("currency", currency);
            if (dataFromInfo != null) {
                object.put("source", dataFromInfo.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // A failure here yields null, whereas restore keeps whatever it had already read.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String storeStr) {
        if (TextUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore ExtInfo failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(storeStr);
            // Weather and source are replaced only when their keys are present; otherwise the
            // previous objects stay.
            if (object.has("weather")) {
                this.weatherInfo = new WeatherInfo();
                this.weatherInfo.restore(object.getString("weather"));
            }
            // A value that does not parse gives 0.0f instead of an exception.
            this.exchangeRate = StringUtils.parseFloat(object.getString("exchangeRate"), 0.0f);
            // A null currency is dropped by put in store, so getString throws here. By then
            // weather and exchange rate are already updated, but source is not.
            this.currency = object.getString("currency");
            if (object.has("source")) {
                this.dataFromInfo = new DataFromInfo();
                this.dataFromInfo.restore(object.getString("source"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }

}
