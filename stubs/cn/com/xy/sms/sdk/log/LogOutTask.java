// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.log.LogOutTask (vendor SDK, not served; the tree holds part
// of the SDK): writes one log point off the caller\x27s thread.
package cn.com.xy.sms.sdk.log;

import java.util.Map;

final class LogOutTask implements Runnable {
    private final String tag;

    private final String eventId;

    private final Map<String, Object> data;

    LogOutTask(String tag, String eventId, Map<String, Object> data) {
        this.tag = tag;
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public void run() {
        LogManager.logOut(tag, eventId, data);
    }
}
