/*
 * Carries a result code together with a product list and the matching raw JSON strings. It is
 * built from server results and from cache reads alike.
 */
package com.huawei.android.vsim.cache;

import com.huawei.skytone.support.data.cache.core.ServiceCacheData;
import com.huawei.skytone.support.data.model.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预定套餐列表缓存数据结构
 *
 */
public class BookProductsData extends ServiceCacheData {
    private List<Product> mProducts;
    private List<String> mProductJson;

    public BookProductsData(int code) {
        this(code, null, null);
    }

    /**
     * Used for cache reads: the code is always 0 and the JSON list is empty. A null list becomes
     * an empty one rather than a failure code.
     */
    public BookProductsData(List<Product> products) {
        setCode(0);
        mProducts = products == null ? new ArrayList<Product>(0) : products;
        mProductJson = new ArrayList<>(0);
    }

    public BookProductsData(int code, Product[] products, String[] productsJson) {
        setCode(code);
        // Arrays.asList gives fixed-size lists backed by the arrays, so elements cannot be added
        // or removed. Null arrays become empty lists, so the getters return non-null unless a
        // setter was given null.
        mProducts = products == null ? new ArrayList<Product>(0) : Arrays.asList(products);
        mProductJson = productsJson == null ? new ArrayList<String>(0) : Arrays.asList(productsJson);
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public List<String> getProductJson() {
        return mProductJson;
    }

    public BookProductsData setProducts(List<Product> products) {
        mProducts = products;
        return this;
    }

    public BookProductsData setProductJson(List<String> productsJson) {
        mProductJson = productsJson;
        return this;
    }
}
