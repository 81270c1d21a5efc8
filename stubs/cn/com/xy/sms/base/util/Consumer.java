// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.util.Consumer (vendor SDK, not served; the tree holds part
// of the SDK): receives one value.
package cn.com.xy.sms.base.util;

public interface Consumer<T> {
    void accept(T value);
}
