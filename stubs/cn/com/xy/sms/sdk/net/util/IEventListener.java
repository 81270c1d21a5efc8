// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.util.IEventListener (vendor SDK, not served; the tree
// holds part of the SDK): a listener of SDK events (id, result code, message, parameter). Registered on the bus, it
// gets each bus event as its class name with result code 0 and parameter 0.
package cn.com.xy.sms.sdk.net.util;

import cn.com.xy.sms.base.bus.Event;
import cn.com.xy.sms.base.bus.Subscriber;

public interface IEventListener extends Subscriber {
    void onEvent(String eventId, int resultCode, String message, Object param);

    @Override
    default void onReceive(Event event) {
        onEvent(event == null ? null : event.getClass().getSimpleName(), 0, null, 0);
    }
}
