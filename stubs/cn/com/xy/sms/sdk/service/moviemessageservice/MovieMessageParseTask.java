// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.moviemessageservice.MovieMessageParseTask (vendor
// SDK, not served; the tree holds part of the SDK): answers a movie query from the stored result when one is valid,
// else requests it.
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.util.ScrollData;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

import java.util.Map;

final class MovieMessageParseTask implements Runnable {
    private final String scene;

    private final String msgId;

    private final String movieName;

    private final ScrollData scrollData;

    private final String cacheKey;

    private final SdkCallBack callBack;

    private final Map<String, String> ext;

    MovieMessageParseTask(String scene, String msgId, String movieName, ScrollData scrollData, String cacheKey,
        SdkCallBack callBack, Map<String, String> ext) {
        this.scene = scene;
        this.msgId = msgId;
        this.movieName = movieName;
        this.scrollData = scrollData;
        this.cacheKey = cacheKey;
        this.callBack = callBack;
        this.ext = ext;
    }

    @Override
    public void run() {
        JSONObject stored = MovieMessageService.readMovieMessageResultFromDb(scene, movieName, movieName);
        if (stored != null) {
            scrollData.movieMessageCache.put(cacheKey, stored);
            scrollData.movieMessageQueue.remove(cacheKey);
            XyUtil.doXycallBackResult(callBack, 0, stored, scene, 32);
            return;
        }
        MovieMessageService.requestMovieMessage(scene, movieName, scrollData, cacheKey, callBack, ext);
    }
}
