/*
 * String constants naming the three kinds of jump target: quick app, native app and web URL.
 */
package com.huawei.fastmessage.models.jump;

public interface JumpTypes {
    /**
     *quickApp
     */
    String QUICK_APP = "quickApp";

    /**
     *nativeApp
     */
    String NATIVE_APP = "nativeApp";

    /**
     *webURL
     */
    String WEB_URL = "webURL";
}
