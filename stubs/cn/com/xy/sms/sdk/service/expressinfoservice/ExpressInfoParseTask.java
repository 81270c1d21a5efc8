// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.expressinfoservice.ExpressInfoParseTask (vendor
// SDK, not served; the tree holds part of the SDK): fetches the express info of a message that has none cached.
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoParseTask implements Runnable {
    private final String scene;

    private final String bid;

    private final ScrollData scrollData;

    private final String cacheKey;

    private final SdkCallBack callBack;

    private final Map<String, String> ext;

    ExpressInfoParseTask(String scene, String bid, ScrollData scrollData, String cacheKey, SdkCallBack callBack,
        Map<String, String> ext) {
        this.scene = scene;
        this.bid = bid;
        this.scrollData = scrollData;
        this.cacheKey = cacheKey;
        this.callBack = callBack;
        this.ext = ext;
    }

    @Override
    public void run() {
        ExpressInfoService.requestExpressInfo(scene, bid, scrollData, cacheKey, callBack, ext);
    }
}
