// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.defraud.DefraudCallbackHolder (vendor SDK, not
// served; the tree holds part of the SDK): carries the caller\x27s callback and SMS to the parse task.
package cn.com.xy.sms.sdk.service.defraud;

import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class DefraudCallbackHolder {
    private final SdkCallBack callBack;

    private final SMSOriginalObj sms;

    DefraudCallbackHolder(SdkCallBack callBack, SMSOriginalObj sms) {
        this.callBack = callBack;
        this.sms = sms;
    }

    void callBack(int state, String code, Map<String, Object> result) {
        DefraudParseService.callBack(callBack, state, code, result, sms);
    }
}
