/*
 * Holds one package item of a product (id, name, traffic, default flag, price, currency, detail
 * text and version) and converts it to and from JSON. decode builds a new instance from a parsed
 * JSONObject. store and restore implement Storable: store writes all eight fields under fixed
 * keys, and restore reads them back into an existing instance. All three paths use the same key
 * names, so a string from store can be given to restore or, once parsed, to decode.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐包明细流量
 *
 */
public class ProductPackage implements Serializable, Storable {

    private static final String TAG = "ProductPackage";

    private static final long serialVersionUID = -1251911208213496073L;

    /**
     * 包项目ID
     */
    private String id;

    /**
     * 包名称
     */
    private String name;

    /**
     * 包含流量值
     */
    private int traffic;

    /**
     * 是否缺省包项
     */
    private int isDefault;

    /**
     * 包项目总价
     */
    private int price;

    /**
     * 货币单位
     */
    private String currency;

    /**
     * 其他描述信息
     */
    private String detail;

    private long ver;

    /**
     * Every key except traffic is required, because getString, getInt and getLong throw
     * JSONException when it is missing. That exception reaches the caller and no object is
     * returned, while optInt turns a missing traffic value into 0.
     */
    public static ProductPackage decode(JSONObject mainJson) throws JSONException {
        ProductPackage productPackage = new ProductPackage();
        productPackage.id = mainJson.getString("id");
        productPackage.name = mainJson.getString("name");
        productPackage.traffic = mainJson.optInt("traffic");
        productPackage.isDefault = mainJson.getInt("isDefault");
        productPackage.price = mainJson.getInt("price");
        productPackage.currency = mainJson.getString("currency");
        productPackage.detail = mainJson.getString("detail");
        productPackage.ver = mainJson.getLong("ver");
        return productPackage;
    }

    @Override
    public String store() {

        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put("id", id);
            mainJson.put("name", name);
            mainJson.put("traffic", traffic);
            mainJson.put("isDefault", isDefault);
            mainJson.put("price", price);
            mainJson.put("currency", currency);
            mainJson.put("detail", detail);
            mainJson.put("ver", ver);
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // Callers get null instead of an exception when a put fails, so they must handle a
            // null result. Only the debug log carries the exception message.
            return null;
        }
        return mainJson.toString();
    }

    @Override
    public void restore(String storeData) {

        // A null or empty string leaves every field as it was.
        if (StringUtils.isEmpty(storeData)) {
            Logger.e(TAG, "Restore ProductPackage failed! For the store string is null or empty!");
            return;
        }

        // Unlike decode, traffic is read with getInt here, so a stored string without it fails.
        // Fields are assigned in order, so on failure the ones set before the bad key keep their
        // new values and the rest keep their old ones.
        try {
            JSONObject mainJson = new JSONObject(storeData);
            this.id = mainJson.getString("id");
            this.name = mainJson.getString("name");
            this.traffic = mainJson.getInt("traffic");
            this.isDefault = mainJson.getInt("isDefault");
            this.price = mainJson.getInt("price");
            this.currency = mainJson.getString("currency");
            this.detail = mainJson.getString("detail");
            this.ver = mainJson.getLong("ver");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + getClass().getSimpleName() +
                    " failed! For the JSONException: " + e.getMessage());
            // not handle this exception，just ignore it
        }
    }

    //------------------------------- getter/setter method ----------------------------------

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
}
