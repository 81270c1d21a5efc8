// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.log.ParseLogTask (vendor SDK, not served; the tree holds
// part of the SDK): writes one parse log entry off the caller\x27s thread.
package cn.com.xy.sms.sdk.log;

import java.util.HashMap;

final class ParseLogTask implements Runnable {
    private final int logOutputFlag;

    private final String phoneNum;

    private final Object data;

    private final HashMap<String, String> addInfo;

    ParseLogTask(int logOutputFlag, String phoneNum, Object data, HashMap<String, String> addInfo) {
        this.logOutputFlag = logOutputFlag;
        this.phoneNum = phoneNum;
        this.data = data;
        this.addInfo = addInfo;
    }

    @Override
    public void run() {
        LogManager.logOut(logOutputFlag, phoneNum, data, addInfo);
    }
}
