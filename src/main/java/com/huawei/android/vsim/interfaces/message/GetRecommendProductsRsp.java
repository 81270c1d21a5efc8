/*
 * Decodes the recommended products response into a product array, an expire value and a version.
 * decode fills them only for result code 0 and always returns null. getProducts returns a copy, or
 * an empty array when nothing was decoded.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.RecommendProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询CS推荐套餐请求响应
 */
public class GetRecommendProductsRsp extends VSimResponse {
    private RecommendProduct[] mProducts;

    private long mExpire;

    private long mVer;

    /**
     * decode
     *
     * @param response response
     * @throws VSimException VSimException
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String response) throws VSimException {
        try {
            JSONObject data = super.decode(response);
            if (getCode() != 0) {
                return null;
            }

            // A missing products key is tolerated and logged, which gives an empty array rather
            // than an error. If the key is present but its elements are not objects, decoding
            // still fails.
            if (data.has("products")) {
                JSONArray array = data.getJSONArray("products");
                int count = array.length();
                LogX.d("VSimResponse", "recommend products len: " + count);
                mProducts = new RecommendProduct[count];
                for (int i = 0; i < count; i++) {
                    mProducts[i] = RecommendProduct.decode(array.getJSONObject(i));
                }
            } else {
                LogX.w("VSimResponse", "not products in response");
                mProducts = new RecommendProduct[0];
            }
            // expire and ver are optional and stay 0 when the key is absent or the code is
            // non-zero. A present value that is not numeric throws.
            if (data.has("expire")) {
                mExpire = data.getLong("expire");
            }
            if (data.has("ver")) {
                mVer = data.getLong("ver");
            }
        } catch (JSONException e) {
            // Any JSON failure becomes a VSimException carrying the underlying exception text.
            throw new VSimException("catch JSONException when parse recommend product:" + e.toString());
        }

        return null;
    }

    public RecommendProduct[] getProducts() {
        return mProducts == null ? new RecommendProduct[0] : mProducts.clone();
    }

    public long getExpire() {
        return mExpire;
    }

    public long getVer() {
        return mVer;
    }
}
