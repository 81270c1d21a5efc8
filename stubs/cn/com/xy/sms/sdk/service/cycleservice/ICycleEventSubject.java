// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.cycleservice.ICycleEventSubject (vendor SDK, not
// served; the tree holds part of the SDK): the source of the SDK\x27s periodic events.
package cn.com.xy.sms.sdk.service.cycleservice;

import java.util.Map;

public interface ICycleEventSubject {
    void add(ICycleEventObserver observer);

    void onEventFinish(int type, Map result);
}
