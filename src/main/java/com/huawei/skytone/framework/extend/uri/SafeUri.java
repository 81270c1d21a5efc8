/*
 * Wraps an android.net.Uri so that query-parameter lookups log and swallow exceptions instead of
 * throwing. Scheme, authority, path and builder calls pass straight through to the wrapped Uri.
 * Instances come only from parse.
 */
package com.huawei.skytone.framework.extend.uri;

import android.net.Uri;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;
import java.util.Set;

/**
 * Uri 的安全封装类，捕获查询参数解析时的异常。
 *
 */
public final class SafeUri {

    private static final String TAG = "SafeUri";

    private final Uri uri;

    private SafeUri(final Uri uri) {
        this.uri = uri;
    }

    public static SafeUri parse(final String uriString) {
        return new SafeUri(Uri.parse(uriString));
    }

    public String getQueryParameter(String key) {
        return getQueryParameter(key, null);
    }

    /**
     * defaultValue is returned only when the lookup throws, for example on an opaque URI, where
     * android.net.Uri raises UnsupportedOperationException. A missing key on a hierarchical URI
     * still yields null.
     */
    public String getQueryParameter(String key, String defaultValue) {
        String result = defaultValue;
        try {
            result = uri.getQueryParameter(key);
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameter catch excepiton:" + e.getMessage());
            Logger.e(TAG, "getQueryParameter catch excepiton");
        }
        return result;
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getAuthority() {
        return uri.getAuthority();
    }

    public List<String> getPathSegments() {
        return uri.getPathSegments();
    }

    public Set<String> getQueryParameterNames() {
        // Null, not an empty set, signals that the names could not be read.
        Set<String> result = null;
        try {
            result = uri.getQueryParameterNames();
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameterNames catch excepiton:" + e.getMessage());
            Logger.e(TAG, "getQueryParameterNames catch excepiton");
        }
        return result;
    }

    public Uri.Builder buildUpon() {
        return uri.buildUpon();
    }

}
