// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.tools.HuaweiIdAuthTool): only its callback type
// `a` (told the return code of an auth-info call) is used.
package com.huawei.hms.support.hwid.tools;

public final class HuaweiIdAuthTool {
    private HuaweiIdAuthTool() {
    }

    public interface a {
        void a(int retCode);
    }
}
