// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.expressinfoservice.ExpressInfoRequestCallback
// (vendor SDK, not served; the tree holds part of the SDK): takes the express query response (code, JSON): a result
// is cached for the message and handed to the caller (scene type 36); the key leaves the queue either way.
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class ExpressInfoRequestCallback implements SdkCallBack {
    private final ScrollData scrollData;

    private final String cacheKey;

    private final SdkCallBack callBack;

    private final String scene;

    ExpressInfoRequestCallback(ScrollData scrollData, String cacheKey, SdkCallBack callBack, String scene) {
        this.scrollData = scrollData;
        this.cacheKey = cacheKey;
        this.callBack = callBack;
        this.scene = scene;
    }

    @Override
    public void execute(Object... results) {
        scrollData.expressInfoQueue.remove(cacheKey);
        int code = results != null && results.length > 0 && results[0] instanceof Integer ? (Integer) results[0] : -1;
        Object body = results != null && results.length > 1 ? results[1] : null;
        if (code == 0 && body instanceof JSONObject) {
            scrollData.expressInfoCache.put(cacheKey, (JSONObject) body);
            XyUtil.doXycallBackResult(callBack, 0, body, scene, 36);
        } else {
            XyUtil.doXycallBackResult(callBack, code, "request failed", scene, 36);
        }
    }
}
