/*
 * Holds the log tag prefix and the fallback values that MessageConfig.Builder uses when neither
 * the caller nor the global config sets them.
 */
package com.huawei.fastmessage.config;

import java.util.Arrays;
import java.util.List;

/**
 * some configs
 */
public class Configs {
    public static final String TAG = "MSGSDK-";

    static final boolean AUTO_REPORT = false;

    static final boolean JUMP_TO_BROWSER = true;

    static final String H5_INTENT_KEY_TITLE = "title";
    static final String H5_INTENT_KEY_URL = "url";
    static final List<String> JUMP_PRIORITY = Arrays.asList("quickApp", "nativeApp", "webURL");

}
