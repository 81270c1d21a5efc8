package com.huawei.fastviewsdk.framework.loader;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Loads a card script from the uri schemes it matches.
 */
public interface Loader {
    String load(@NonNull Context ctx, @NonNull String uri);

    boolean matches(String uri);

    boolean requireNetwork();
}
