// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.moviemessageservice.MovieMessageRequestCallback
// (vendor SDK, not served; the tree holds part of the SDK): takes the movie query response (code, JSON): a result is
// stored, cached for the message and handed to the caller (scene type 32); the key leaves the queue either way.
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class MovieMessageRequestCallback implements SdkCallBack {
    private final SdkCallBack callBack;

    private final String scene;

    private final String movieName;

    private final ScrollData scrollData;

    private final String cacheKey;

    MovieMessageRequestCallback(SdkCallBack callBack, String scene, String movieName, ScrollData scrollData,
        String cacheKey) {
        this.callBack = callBack;
        this.scene = scene;
        this.movieName = movieName;
        this.scrollData = scrollData;
        this.cacheKey = cacheKey;
    }

    @Override
    public void execute(Object... results) {
        scrollData.movieMessageQueue.remove(cacheKey);
        int code = results != null && results.length > 0 && results[0] instanceof Integer ? (Integer) results[0] : -1;
        Object body = results != null && results.length > 1 ? results[1] : null;
        if (code == 0 && body instanceof JSONObject) {
            MovieMessageService.persistData(movieName, (JSONObject) body);
            scrollData.movieMessageCache.put(cacheKey, (JSONObject) body);
            XyUtil.doXycallBackResult(callBack, 0, body, scene, 32);
        } else {
            XyUtil.doXycallBackResult(callBack, code, "request failed", scene, 32);
        }
    }
}
