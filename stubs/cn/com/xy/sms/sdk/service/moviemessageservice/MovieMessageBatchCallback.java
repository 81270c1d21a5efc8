// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.moviemessageservice.MovieMessageBatchCallback
// (vendor SDK, not served; the tree holds part of the SDK): stores a movie result from a batch response (code, JSON).
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class MovieMessageBatchCallback implements SdkCallBack {
    private final String movieName;

    MovieMessageBatchCallback(String movieName) {
        this.movieName = movieName;
    }

    @Override
    public void execute(Object... results) {
        int code = results != null && results.length > 0 && results[0] instanceof Integer ? (Integer) results[0] : -1;
        Object body = results != null && results.length > 1 ? results[1] : null;
        if (code == 0 && body instanceof JSONObject) {
            MovieMessageService.persistData(movieName, (JSONObject) body);
        }
    }
}
