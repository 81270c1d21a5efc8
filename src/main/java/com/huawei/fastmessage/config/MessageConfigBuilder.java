package com.huawei.fastmessage.config;

import android.content.Intent;

import com.huawei.fastmessage.api.H5IntentCreator;
import com.huawei.fastmessage.api.MessageInterceptor;
import com.huawei.fastmessage.api.URLMatcher;
import com.huawei.fastmessage.handler.jump.JumpInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.QuickAppJumperInterceptor;

/**
 * config for message processing
 */
public interface MessageConfigBuilder {

    /**
     * set message interceptor
     */
    MessageConfigBuilder setInterceptor(MessageInterceptor interceptor);

    /**
     * set jump interceptor
     */
    MessageConfigBuilder setJumpInterceptor(JumpInterceptor jumpInterceptor);

    /**
     * set package name
     */
    MessageConfigBuilder setPackageName(String packageName);

    /**
     * automatic report mode
     */
    MessageConfigBuilder setAutoReport(boolean autoReport);

    /**
     * set default jumping priority list. e.g, nativeApp, quickApp, webURL
     */
    MessageConfigBuilder setDefaultJumpPriority(String... jumpPrioritys);

    /**
     * set default jump intent(if webURL)
     * @param h5Intent the intent
     */
    MessageConfigBuilder setH5Intent(Intent h5Intent);

    /**
     * set default jump intent(if webURL)
     * @param h5Intent the intent
     * @param titleKey the title key
     * @param urlKey the url key
     */
    MessageConfigBuilder setH5Intent(Intent h5Intent, String titleKey, String urlKey);

    /**
     * create an intent, which would be used to jump to an H5 page.
     */
    MessageConfigBuilder setH5IntentCreator(H5IntentCreator creator);

    /**
     * use built-in browser
     */
    MessageConfigBuilder setJumpToBrowser(boolean useBrowser);

    /**
     * judge if the url should be used to jump
     */
    MessageConfigBuilder setSelfURLMatcher(URLMatcher selfURLMatcher);

    /**
     * judge if the url should be used to jump
     */
    MessageConfigBuilder setSelfUrlRegex(String selfUrlRegex);

    /**
     * intercept quick app jump
     */
    MessageConfigBuilder setQuickAppJumperInterceptor(QuickAppJumperInterceptor quickAppJumperInterceptor);

    /**
     * intercept h5 jump
     */
    MessageConfigBuilder setH5JumperInterceptor(H5JumperInterceptor h5JumperInterceptor);

    /**
     * build a MessageConfig
     */
    MessageConfig build();
}
