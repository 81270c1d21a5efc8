/*
 * Caches an array of recommended products together with two long values, expire and ver, and
 * converts them to and from a JSON object. The constructor and getProductArray copy the array, so
 * callers cannot swap entries in the cached array. store writes each product as a nested JSON
 * string and restore reads that form back.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.RecommendProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.Logger;
import common.StringUtils;
import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for recommend product cache data
 *
 */
public class RecommendProductCacheData implements Serializable, Storable {
    private static final long serialVersionUID = 753460766852466081L;

    private static final String TAG = "RecommendProductCacheData";

    private RecommendProduct[] productArray;

    private long expire;

    private long ver;

    /**
     * A null array becomes an empty one, so instances built here always write a productArray key
     * in store.
     */
    public RecommendProductCacheData(RecommendProduct[] productArray, long expire, long ver) {
        if (productArray == null) {
            this.productArray = new RecommendProduct[0];
        } else {
            this.productArray = productArray.clone();
        }
        this.expire = expire;
        this.ver = ver;
    }

    public RecommendProduct[] getProductArray() {
        if (productArray == null) {
            return new RecommendProduct[0];
        }
        // Shallow copy: the products themselves are shared with the cache.
        return productArray.clone();
    }

    public long getExpire() {
        return expire;
    }

    public long getVer() {
        return ver;
    }

    @Override
    public String toString() {
        // Gives counts only, for example "expire:100|ver=2|product=3", with no product contents.
        StringBuilder strb = new StringBuilder();
        strb.append("expire:");
        strb.append(getExpire());
        strb.append("|ver=");
        strb.append(getVer());
        strb.append("|product=");
        strb.append(getProductArray().length);

        return strb.toString();
    }

    /**
     * store data content
     *
     * @return data content
     */
    @Override
    public String store() {
        JSONObject jObj = new JSONObject();
        try {
            if (productArray != null) {
                List<String> objStrList = new ArrayList<>(productArray.length);
                for (RecommendProduct object : productArray) {
                    // Null products are skipped, so the stored array can be shorter than
                    // productArray.
                    if (object != null) {
                        objStrList.add(object.store());
                    }
                }
                jObj.put("productArray", new JSONArray(objStrList));
            }
            jObj.put("expire", expire);
            jObj.put("ver", ver);
        } catch (JSONException e) {
            Logger.error(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }

        return jObj.toString();
    }

    /**
     * restore data from string
     *
     * @param store data
     */
    @Override
    public void restore(String store) {
        if (StringUtils.isEmpty(store)) {
            Logger.error(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jObj = new JSONObject(store);
            if (jObj.has("productArray")) {
                JSONArray productJson = jObj.getJSONArray("productArray");
                List<RecommendProduct> productList = new ArrayList<>(productJson.length());
                for (int i = 0; i < productJson.length(); i++) {
                    RecommendProduct product = new RecommendProduct();
                    product.restore(productJson.getString(i));
                    productList.add(product);
                }
                // The array is replaced before expire and ver are read. A string whose products
                // parse but which lacks expire therefore ends with the new products and the old
                // expire and ver.
                productArray = productList.toArray(new RecommendProduct[productList.size()]);
            }
            // getLong throws when the key is missing or not numeric, and the catch below only logs
            // it.
            expire = jObj.getLong("expire");
            ver = jObj.getLong("ver");
        } catch (JSONException e) {
            Logger.error(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
