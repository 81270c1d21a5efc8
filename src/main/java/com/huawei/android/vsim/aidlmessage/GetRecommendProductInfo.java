/*
 * Looks up a recommended product for the channel id and mcc taken from the request params and
 * returns its encoded form under recommendProduct. A failed paramCheck is returned as is, and a
 * blank channel id ends the call early. A lookup that finds nothing still gives a success
 * response, but with no value set.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.RecommendProduct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetRecommendProductInfo Method Handler<br>
 *
 */
public class GetRecommendProductInfo extends MethodHandler<RecommendProductInfoReq> {
    private static final String TAG = "GetRecommendProductInfo";

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d(TAG, "GetRecommendProductInfo start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            RecommendProductInfoReq info = new RecommendProductInfoReq(
                    packageName, useId, callingPid, params);
            ret = paramCheck(info);
            // A failed check returns at once; the finally block still runs and records timing,
            // here with -1 as the last argument.
            if (ret != null && ret.getCode() != 0) {
                return ret;
            }
            String channelId = info.getChannelId();
            if (StringUtils.isEmpty(channelId, true)) {
                LogX.d(TAG, "channelId is null");
                // Here ret is still whatever paramCheck returned, so the caller receives null or
                // that code-0 response rather than a new success response.
                return ret;
            }
            ret = new VSimAppResponse(0, "success");
            RecommendProduct product = RecommendProductSelector.getRecommendProduct(channelId,
                    info.getMcc(), true);
            // A null product leaves the success response without a JSON value, so no retcode key
            // is sent either.
            if (product != null) {
                LogX.d(TAG, "GetRecommendProductInfo set value");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("recommendProduct", product.encode());
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle GetRecommendProductInfo: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.s("VSIM", "GetRecommendProductInfo", start,
                    System.currentTimeMillis(), -1);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(RecommendProductInfoReq info) {
        return null;
    }
}
