// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.net.RequestInterceptor (vendor SDK, not served; the tree
// holds part of the SDK): sees every gateway request before it is sent and its response after.
package cn.com.xy.sms.base.net;

import cn.com.xy.sms.base.net.builder.FormBuilder;
import cn.com.xy.sms.base.net.builder.HeaderBuilder;

public interface RequestInterceptor {
    void beforeRequest(String url, HeaderBuilder header, FormBuilder body);

    void afterRequest(String url, HeaderBuilder header, HttpResponse response);
}
