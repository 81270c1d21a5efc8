// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.b.a (vendor SDK, not served; the tree holds part of the
// SDK): (obfuscated name) looks up the title data of a parse result title number in the parse engine's tables, which
// are not part of this build: no title data.
package cn.com.xy.sms.sdk.b;

import java.util.HashMap;

public final class a {
    private a() {
    }

    public static HashMap<String, String> b(String titleNum) {
        return null;
    }
}
