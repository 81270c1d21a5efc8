// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.expressinfoservice.ExpressInfoUpdateTask (vendor
// SDK, not served; the tree holds part of the SDK): refreshes cached express info through a batch request.
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoUpdateTask implements Runnable {
    private final String scene;

    private final String bid;

    private final ScrollData scrollData;

    private final String cacheKey;

    private final SdkCallBack callBack;

    private final Map<String, String> ext;

    ExpressInfoUpdateTask(String scene, String bid, ScrollData scrollData, String cacheKey, SdkCallBack callBack,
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
        ExpressInfoService.ExpressInfoNetBatch(scene, bid, scrollData, cacheKey, callBack, ext);
    }
}
