// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.util.ParseBubbleManager (vendor SDK, not served; the tree
// holds part of the SDK): the parse status of a parse result. The parse engine is not part of this build, so every
// result counts as not parsed (-1).
package cn.com.xy.sms.util;

import java.util.Map;

final class ParseBubbleManager {
    private ParseBubbleManager() {
    }

    static int getParseStatu(Map<String, Object> result) {
        return -1;
    }
}
