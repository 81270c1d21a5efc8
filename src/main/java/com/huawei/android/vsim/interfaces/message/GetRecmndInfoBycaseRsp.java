/*
 * Parses the recommendation-by-case response. decode() lets the parent parse the body and reads
 * the result code. Only when the code is 0 and caseType is the renewal case does it parse the
 * caseData string as JSON and decode each rcmndProducts entry with InUseRcmndProduct. The decoded
 * products are appended to the list that getRecommendProductInfoList() returns. decode() returns
 * null on every path that does not throw, so callers read the products from the list, not from the
 * return value.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.interfaces.model.InUseRcmndProduct;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get recommendation information by case response
 */
public class GetRecmndInfoBycaseRsp extends VSimResponse {
    /**
     * Must match the renewal value the request sends as caseType, which is 1.
     */
    private static final int RENEWAL_TYPE = 1;

    /**
     * Only decode adds to this list and nothing clears it, so decoding twice on one instance
     * appends the products a second time.
     */
    private final List<InUseRcmndProduct> recommendProductInfoList = new ArrayList<>();

    /**
     * getRecommendProductInfoList
     * @return recommendProductInfoList
     */
    public List<InUseRcmndProduct> getRecommendProductInfoList() {
        return recommendProductInfoList;
    }

    @Override
    public JSONObject decode(String srcData) throws VSimException {
        try {
            JSONObject jsonObject = super.decode(srcData);
            LogX.d("VSimResponse", "getCode: " + getCode());
            if (getCode() == 0) {
                // -1 marks a missing caseType, so a response without one skips product parsing and
                // leaves the list empty.
                int caseType = -1;
                if (jsonObject.has("caseType")) {
                    caseType = jsonObject.getInt("caseType");
                }

                if (jsonObject.has("caseData")) {
                    String dataCaseData = jsonObject.getString("caseData");
                    // An empty caseData ends decoding early with the list unchanged.
                    if (StringUtils.isEmpty(dataCaseData)) {
                        return null;
                    }

                    if (caseType == RENEWAL_TYPE) {
                        JSONObject caseDataObj = new JSONObject(dataCaseData);
                        if (caseDataObj.has("rcmndProducts")) {
                            JSONArray recmndProductsJson =
                                    caseDataObj.getJSONArray("rcmndProducts");
                            int len = recmndProductsJson.length();
                            LogX.d("VSimResponse", "recommend products len: " + len);
                            for (int index = 0; index < len; index++) {
                                InUseRcmndProduct recmndProductInfo =
                                        InUseRcmndProduct.decode(recmndProductsJson.getJSONObject(index));
                                recommendProductInfoList.add(recmndProductInfo);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any malformed JSON is rethrown as VSimException, for example a non-integer caseType
            // or a caseData that is not an object. Products added before the failure stay in the
            // list.
            throw new VSimException("catch JSONException when parse inusercmnd product.");
        }

        return null;
    }
}
