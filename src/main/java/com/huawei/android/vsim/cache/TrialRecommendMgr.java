/*
 * Updates a recommended trial product with the localized name and price of the matching entry in
 * the recommend resource cache. The first entry whose product ID equals productId decides the
 * result. With no cache, no match, no name map, an empty name or a negative price, the product
 * comes back unchanged. A null product gives null.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.RecommendResourceInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.util.Map;

/**
 * 管理推荐试用产品的价格和名称
 *
 */
public class TrialRecommendMgr {
    private static final String TAG = "TrialRecommendMgr";

    public static RecommendProduct getTrialRecommendProduct(
            String productId, RecommendProduct oldProduct) {
        if (oldProduct == null) {
            LogX.i(TAG, "old recommend product is null, return");
            return  null;
        }

        RecommendResourceCacheData resourceCacheData = RecommendResourceCache.getInstance().get();
        if (resourceCacheData == null) {
            LogX.i(TAG, "recommend resource cache is null，return old recommend product");
            return oldProduct;
        }

        // Only the first matching entry is used; later entries with the same ID are ignored.
        for (RecommendResourceInfo info : resourceCacheData.getInfoList()) {
            if (!StringUtils.equals(productId, info.getProductID())) {
                continue;
            }
            Map<String, String> nameMap = info.getName();
            if (nameMap == null) {
                LogX.i(TAG, "recommend resource product name is empty, return old recommend product");
                return oldProduct;
            }
            // Takes the Chinese name when the language is Chinese and the English name otherwise;
            // a missing key gives null, which keeps the old product.
            String name = nameMap.get(LanguageUtils.isCN() ? "zh_CN" : "en_US");
            int price = info.getPrice();

            return genRecommendProduct(name, price, oldProduct);
        }
        LogX.i(TAG, "recommend resource not match, return old recommend product");
        return oldProduct;
    }

    private static RecommendProduct genRecommendProduct(String productName, int price,
                                                        RecommendProduct oldProduct) {
        // A price of 0 passes; only negative prices are rejected.
        if (StringUtils.isEmpty(productName) || price < 0) {
            LogX.e(TAG, "name or price invalid, return old recommend product");
            return oldProduct;
        }
        // The passed object is modified in place and returned, so callers holding it see the new
        // name and price.
        oldProduct.setProductName(productName);
        oldProduct.setPrice(price);
        return oldProduct;
    }
}
