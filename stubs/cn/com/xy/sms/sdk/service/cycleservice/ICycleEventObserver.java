// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.cycleservice.ICycleEventObserver (vendor SDK, not
// served; the tree holds part of the SDK): an observer of the SDK\x27s periodic events.
package cn.com.xy.sms.sdk.service.cycleservice;

import java.util.Map;

public interface ICycleEventObserver {
    void onCycleEvent(int type, Map params, ICycleEventSubject subject);
}
