// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.defraud.DefraudParseTask (vendor SDK, not served;
// the tree holds part of the SDK): runs the anti-fraud parse of one SMS. The anti-fraud engine is not part of this
// build: every parse reports RESULT_ERROR.
package cn.com.xy.sms.sdk.service.defraud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DefraudParseTask implements Runnable {
    private final Map<String, String> sms;

    private final DefraudCallbackHolder holder;

    private final List<Map<String, String>> context;

    private final Map<String, String> params;

    DefraudParseTask(Map<String, String> sms, DefraudCallbackHolder holder, List<Map<String, String>> context,
        Map<String, String> params) {
        this.sms = sms;
        this.holder = holder;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        holder.callBack(DefraudParseService.RESULT_ERROR, String.valueOf(DefraudParseService.RESULT_ERROR),
            new HashMap<String, Object>());
    }
}
