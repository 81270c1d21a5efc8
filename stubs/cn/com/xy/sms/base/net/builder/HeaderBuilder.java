// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.net.builder.HeaderBuilder (vendor SDK, not served; the
// tree holds part of the SDK): the headers of a gateway request.
package cn.com.xy.sms.base.net.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderBuilder {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HeaderBuilder put(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return headers;
    }
}
