/*
 * Holds one product package, with id, name, traffic, default flag, price, currency, detail and
 * version. decode reads it from server JSON, and store and restore round-trip the same eight keys
 * as a JSON string. Server JSON and the stored form share the same key names, unlike Product.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import java.io.Serializable;

import common.Storable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPackage implements Serializable, Storable {
    private static final long serialVersionUID = -1251911208213496073L;

    private static final String TAG = "ProductPackage";

    private String id;

    private String name;

    private int traffic;

    /**
     * Kept as the raw int from JSON, not converted to a boolean the way Product does.
     */
    private int isDefault;

    private int price;

    private String currency;

    private String detail;

    private long ver;

    /**
     * Every key except traffic is required and throws JSONException when missing; a missing
     * traffic becomes 0 through optInt.
     */
    public static ProductPackage decode(JSONObject jsonObj)
            throws JSONException {
        ProductPackage tp = new ProductPackage();
        tp.setId(jsonObj.getString("id"));
        tp.setName(jsonObj.getString("name"));
        tp.setTraffic(jsonObj.optInt("traffic"));
        tp.setIsDefault(jsonObj.getInt("isDefault"));
        tp.setPrice(jsonObj.getInt("price"));
        tp.setCurrency(jsonObj.getString("currency"));
        tp.setDetail(jsonObj.getString("detail"));
        tp.setVer(jsonObj.getLong("ver"));
        return tp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTraffic() {
        return traffic;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDetail() {
        return detail;
    }

    public long getVer() {
        return ver;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    /**
     * Returns the JSON text, or null if a put throws. traffic is always written, so restore can
     * require it.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("traffic", traffic);
            json.put("isDefault", isDefault);
            json.put("price", price);
            json.put("currency", currency);
            json.put("detail", detail);
            json.put("ver", ver);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String strRestore) {
        // Null or empty input logs and returns, leaving fields unchanged.
        if (StringUtils.isEmpty(strRestore)) {
            Logger.e(TAG, "Restore ProductPackage failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(strRestore);
            id = json.getString("id");
            name = json.getString("name");
            // Unlike decode, traffic is required here; a missing key throws, and the exception is
            // caught below with earlier fields already overwritten.
            traffic = json.getInt("traffic");
            isDefault = json.getInt("isDefault");
            price = json.getInt("price");
            currency = json.getString("currency");
            detail = json.getString("detail");
            ver = json.getLong("ver");
        } catch (JSONException e) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }
}
