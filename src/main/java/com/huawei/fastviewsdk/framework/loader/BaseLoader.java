/*
 * Base for loaders that accept a URI only when it starts with one of their schemes, then return
 * the content from the subclass's onLoad, or null when no scheme matches.
 */
package com.huawei.fastviewsdk.framework.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoader implements Loader {
    private final List<String> schemes = new ArrayList<>();

    /**
     * BaseLoader
     *
     * @param schemes scheme
     */
    public BaseLoader(String... schemes) {
        for (String scheme : schemes) {
            this.schemes.add(scheme + "://");
        }
    }

    @Override
    public String load(@NonNull Context ctx, @NonNull String uri) {
        if (matches(uri)) {
            return onLoad(ctx, uri);
        }
        return null;
    }

    @Override
    public boolean matches(String uri) {
        for (String scheme : schemes) {
            if (startWithIgnoreCase(uri, scheme)) {
                return true;
            }
        }
        return false;
    }

    private boolean startWithIgnoreCase(String str, String substr) {
        if (str == null || substr == null) {
            return false;
        }
        if (substr.length() > str.length()) {
            return false;
        }
        // Compares only the first substr.length() characters of str, ignoring case.
        return str.regionMatches(true, 0, substr, 0, substr.length());
    }

    protected String getSchemeSpecificPart(String uri) {
        return uri.substring(uri.indexOf(':') + 1);
    }

    protected String getSchemeSpecificPartWithoutPrefix(String uri) {
        return uri.substring(uri.indexOf(':') + 3);
    }

    protected abstract String onLoad(Context ctx, String uri);
}
