// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.bus.Subscriber (vendor SDK, not served; the tree holds
// part of the SDK): a receiver of bus events.
package cn.com.xy.sms.base.bus;

public interface Subscriber {
    void onReceive(Event event);
}
