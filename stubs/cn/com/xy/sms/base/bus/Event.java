// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.bus.Event (vendor SDK, not served; the tree holds part of
// the SDK): an event posted on the SDK bus.
package cn.com.xy.sms.base.bus;

public class Event {
}
