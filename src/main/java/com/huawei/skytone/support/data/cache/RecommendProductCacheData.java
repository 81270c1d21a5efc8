/*
 * Caches an array of recommended products with an expiry time and a version number, serialised by
 * hand into a JSONObject. store writes each non-null product's own store string into a JSON array
 * next to the expire and ver longs. restore reverses this by creating one new product per array
 * entry and calling its restore. The array is copied on the way in and on the way out, so callers
 * cannot replace elements of the held array.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * recommend product cache data
 *
 */
public class RecommendProductCacheData implements Serializable, Storable {
    private static final long serialVersionUID = 753460766852466081L;

    private static final String TAG = "RecommendProductCacheData";

    /**
     * recommend product array
     */
    private RecommendProduct[] productArray;

    /**
     * recommend product expire time
     */
    private long expire;

    /**
     * data version
     */
    private long ver;

    /**
     * A null array becomes an empty one, so getProductArray and toString see a non-null array
     * after construction; the clone is shallow, so the product objects themselves are still shared
     * with the caller.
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

    /**
     * get product array
     *
     * @return product array
     */
    public RecommendProduct[] getProductArray() {
        // Returns a fresh copy on each call, so assigning into the returned array does not change
        // the cache.
        return (this.productArray == null) ? new RecommendProduct[0] : this.productArray.clone();
    }

    /**
     * get expire time
     *
     * @return expire time
     */
    public long getExpire() {
        return expire;
    }

    /**
     * get version
     *
     * @return data version
     */
    public long getVer() {
        return ver;
    }

    @Override
    public String toString() {
        // Reports only the number of products, not their contents.
        return "expire:" + getExpire() + "|ver=" + getVer() + "|product=" + getProductArray().length;
    }

    /**
     * 将对象转成字符串
     *
     * @return string
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.productArray != null) {
                List<String> products = new ArrayList<>(this.productArray.length);
                for (RecommendProduct curProduct : this.productArray) {
                    // Null products are dropped, so an array of three with one null entry restores
                    // as two products.
                    if (curProduct == null) {
                        continue;
                    }
                    products.add(curProduct.store());
                }

                // Each element is a product's own serialised string, which is why restore reads
                // the entries back with getString.
                jsonObject.put("productArray", new JSONArray(products));
            }

            jsonObject.put("expire", this.expire);
            jsonObject.put("ver", this.ver);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Returns null instead of a partially built string when any put fails.
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * 将字符串转成对象
     *
     * @param strInfo 字符串
     */
    @Override
    public void restore(String strInfo) {

        if (StringUtils.isEmpty(strInfo)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(strInfo);
            // Without a productArray key the currently held array is kept, not cleared.
            if (jsonObject.has("productArray")) {
                JSONArray recommendProductArray = jsonObject.getJSONArray("productArray");
                List<RecommendProduct> products = new ArrayList<>(recommendProductArray.length());
                for (int i = 0; i < recommendProductArray.length(); i++) {
                    RecommendProduct item = new RecommendProduct();
                    item.restore(recommendProductArray.getString(i));
                    products.add(item);
                }

                this.productArray = products.toArray(new RecommendProduct[products.size()]);
            }

            // expire and ver are required: getLong throws if either is missing or not numeric, and
            // the catch then leaves in place whatever this method already assigned, such as a
            // freshly restored productArray.
            this.expire = jsonObject.getLong("expire");
            this.ver = jsonObject.getLong("ver");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
