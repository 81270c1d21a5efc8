package com.huawei.fastmessage.api;

import android.content.Intent;

/**
 * create an intent, which would be used to jump to an H5 page.
 */
public interface H5IntentCreator {

    /**
     * create an intent
     */
    Intent create(String webUrl);

    /**
     * create an intent
     */
    Intent create(String webUrl, String key);
}
