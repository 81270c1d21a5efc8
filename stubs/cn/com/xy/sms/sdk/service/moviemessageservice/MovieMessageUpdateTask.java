// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.moviemessageservice.MovieMessageUpdateTask (vendor
// SDK, not served; the tree holds part of the SDK): refreshes a stored movie result through a batch request.
package cn.com.xy.sms.sdk.service.moviemessageservice;

import java.util.Map;

final class MovieMessageUpdateTask implements Runnable {
    private final String movieName;

    private final Map<String, String> ext;

    MovieMessageUpdateTask(String movieName, Map<String, String> ext) {
        this.movieName = movieName;
        this.ext = ext;
    }

    @Override
    public void run() {
        MovieMessageService.movieMessageNetBatch(movieName, ext);
    }
}
