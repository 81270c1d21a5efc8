// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.util.SdkCallBack (vendor SDK, not served; the tree holds part
// of the SDK): the callback of an SDK request.
package cn.com.xy.sms.util;

public interface SdkCallBack {
    void execute(Object... results);
}
