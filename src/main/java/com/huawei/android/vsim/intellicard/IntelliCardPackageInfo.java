/*
 * Holds one card package offer (country ISO, activation flag, app name and optional product) and
 * serializes it for IntelliCardManager, which places the JSON text in its result bundle. The keys
 * written, including "coutrycode", match the ones IntelliCardManager uses.
 */
package com.huawei.android.vsim.intellicard;

import org.json.JSONException;
import org.json.JSONObject;

class IntelliCardPackageInfo {
    private final String countryCode;

    private final int isActivated;

    private final String appName;

    private final CardProduct product;

    /**
     * 构造IntelliCardPackageInfo
     *
     * @param countryCode 国家码
     * @param isActivated 是否激活
     * @param appName     app名字
     * @param product     product
     */
    public IntelliCardPackageInfo(String countryCode, int isActivated, String appName, CardProduct product) {
        this.countryCode = countryCode;
        this.isActivated = isActivated;
        this.appName = appName;
        this.product = product;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject cardJson = new JSONObject();
        cardJson.put("coutrycode", countryCode);
        cardJson.put("is_activated", isActivated);
        cardJson.put("appname", appName);
        // A null product simply omits the "product" key instead of writing a null entry.
        if (product != null) {
            cardJson.put("product", product.toJsonObject());
        }
        return cardJson;
    }
}
