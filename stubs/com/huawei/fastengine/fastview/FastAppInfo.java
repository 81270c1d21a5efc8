// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.FastAppInfo (engine SDK, not served).
package com.huawei.fastengine.fastview;

public class FastAppInfo {
    private int minPlatformVersion;

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }
}
