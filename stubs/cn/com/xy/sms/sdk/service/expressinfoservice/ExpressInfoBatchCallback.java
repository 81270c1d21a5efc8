// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.expressinfoservice.ExpressInfoBatchCallback (vendor
// SDK, not served; the tree holds part of the SDK): takes a batch express response (code, JSON): a result is cached
// for the message and handed to the caller (scene type 36).
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class ExpressInfoBatchCallback implements SdkCallBack {
    private final String bid;

    private final ScrollData scrollData;

    private final String cacheKey;

    private final SdkCallBack callBack;

    private final String scene;

    ExpressInfoBatchCallback(String bid, ScrollData scrollData, String cacheKey, SdkCallBack callBack, String scene) {
        this.bid = bid;
        this.scrollData = scrollData;
        this.cacheKey = cacheKey;
        this.callBack = callBack;
        this.scene = scene;
    }

    @Override
    public void execute(Object... results) {
        int code = results != null && results.length > 0 && results[0] instanceof Integer ? (Integer) results[0] : -1;
        Object body = results != null && results.length > 1 ? results[1] : null;
        if (code == 0 && body instanceof JSONObject && scrollData != null) {
            scrollData.expressInfoCache.put(cacheKey, (JSONObject) body);
            XyUtil.doXycallBackResult(callBack, 0, body, scene, 36);
        }
    }
}
