/*
 * Holds the account app's package and settings action, plus two channel ids, with skytone's as the
 * default CHANNEL.
 */
package com.huawei.skytone.hms.hwid.api.sdk;

public interface HwIdArgs {
    static int defaultChannel() { //默认渠道为skytone
        return CHANNEL_SKYTONE;
    }

    int CHANNEL_SKYTONE = 29000100;
    int CHANNEL_HISKYTONE = 29000101;
    String HWID_PACKAGE_NAME = "com.huawei.hwid";
    String ACTION_HWID_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
    int CHANNEL = defaultChannel();
}
