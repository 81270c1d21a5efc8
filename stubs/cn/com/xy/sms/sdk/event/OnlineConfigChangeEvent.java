// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.event.OnlineConfigChangeEvent (vendor SDK, not served; the
// tree holds part of the SDK): the bus event posted when an online config key changes.
package cn.com.xy.sms.sdk.event;

import cn.com.xy.sms.base.bus.Event;

public class OnlineConfigChangeEvent extends Event {
    private final String keyName;

    public OnlineConfigChangeEvent(String keyName) {
        this.keyName = keyName;
    }
}
