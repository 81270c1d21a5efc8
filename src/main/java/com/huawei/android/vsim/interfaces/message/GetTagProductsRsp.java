/*
 * Decodes the products list of a getproductsbycs response into Product objects and keeps each
 * product's raw JSON text at the same index. The getters hand out copies, or empty arrays when
 * nothing was decoded.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTagProductsRsp extends VSimResponse {
    private Product[] mProducts;
    private String[] mProductOrginStrs;
 
    @Override
    public JSONObject decode(String rsp) throws VSimException {
        try {
            JSONObject json = super.decode(rsp);
            if (getCode() != 0) {
                return null;
            }
            // "products" is required. Both arrays get the list's length, so index i in each refers
            // to the same entry.
            JSONArray list = json.getJSONArray("products");
            mProducts = new Product[list.length()];
            mProductOrginStrs = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                mProducts[i] = Product.decode(list.getJSONObject(i));
                mProductOrginStrs[i] = list.getJSONObject(i).toString();
            }

            // The decoded data is read only through the getters, since this returns null.
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetTagProductsRsp:" + e.toString());
        }
    }

    /**
     * Returns a copy so callers can't swap entries in the stored array. The result is empty when
     * decode never succeeded or the code was non-zero.
     */
    public Product[] getProducts(){
        if (null == mProducts){
            return new Product[0];
        }
        return mProducts.clone();
    }

    public String[] getProductOrginStrs() {
        if (null == mProductOrginStrs){
            return new String[0];
        }
        return mProductOrginStrs.clone();
    }
}
