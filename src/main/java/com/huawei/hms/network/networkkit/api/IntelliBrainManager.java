package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;
import android.text.TextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;

/**
 * Answers the intelligent-brain provider: the hot (recommended) product of the caller's channel for
 * the country (mcc) it asks about.
 */
public class IntelliBrainManager {
    private static final String TAG = "IntelliBrainManager";

    /**
     * The product was found and is under {@link #KEY_PRODUCT}.
     */
    private static final int CODE_SUCCESS = 0;

    /**
     * No mcc was given, or no product is recommended for it.
     */
    private static final int CODE_NO_PRODUCT = 1;

    private static final String KEY_CODE = "code";

    private static final String KEY_PRODUCT = "product";

    /**
     * @param request the caller's request (channel, mcc)
     * @return "code", and with code 0 the product as JSON under "product"
     */
    public Bundle getHotProduct(IntelliBrainRequest request) {
        Bundle result = new Bundle();
        String mcc = request.getString("mcc");
        if (TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "getHotProduct mcc is empty");
            result.putInt(KEY_CODE, CODE_NO_PRODUCT);
            return result;
        }
        RecommendProduct product = RecommendProductSelector.getDataByChannelAndMcc(request.getString("channel"), mcc);
        if (product == null) {
            Logger.e(TAG, "getHotProduct no product for mcc " + mcc);
            result.putInt(KEY_CODE, CODE_NO_PRODUCT);
            return result;
        }
        result.putInt(KEY_CODE, CODE_SUCCESS);
        result.putString(KEY_PRODUCT, product.store());
        return result;
    }
}
