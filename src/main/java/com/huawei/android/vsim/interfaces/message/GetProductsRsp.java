/*
 * Decodes the product list response into Product objects plus the raw JSON text of each product.
 * The two arrays are index-aligned, so element i of each describes the same entry.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品信息响应消息
 */
public class GetProductsRsp extends VSimResponse {
    private Product[] mProducts;
    private String[] mProductOrginStrs;

    /**
     * decode
     *
     * @param response decode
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

            // The products key is mandatory when the code is 0. A missing key or a non-object
            // element raises JSONException, which is rethrown as VSimException and can leave the
            // arrays partly filled.
            JSONArray jsonProducts = data.getJSONArray("products");
            int count = jsonProducts.length();
            mProducts = new Product[count];
            mProductOrginStrs = new String[count];
            for (int i = 0; i < count; i++) {
                mProducts[i] = Product.decode(jsonProducts.getJSONObject(i));
                mProductOrginStrs[i] = jsonProducts.getJSONObject(i).toString();
            }
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetProductsRsp:" + e.toString());
        }

        return null;
    }

    /**
     * The getters return copies, or empty arrays if decode never reached the list.
     */
    public Product[] getProducts() {
        return mProducts == null ? new Product[0] : mProducts.clone();
    }

    public String[] getProductOrginStrs() {
        return mProductOrginStrs == null ? new String[0] : mProductOrginStrs.clone();
    }
}
