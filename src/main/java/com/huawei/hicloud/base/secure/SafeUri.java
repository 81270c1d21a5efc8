package com.huawei.hicloud.base.secure;

import android.net.Uri;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.UriUtils;

import java.util.List;
import java.util.Set;

/**
 * Wraps android.net.Uri so that query lookups which throw are logged and turned into a default
 * value or null.
 */
public final class SafeUri {
    private static final String TAG = "SafeUri";

    private final Uri uri;

    private SafeUri(Uri uri) {
        this.uri = uri;
    }

    public static SafeUri parse(String uriStr) {
        return new SafeUri(Uri.parse(uriStr));
    }

    /**
     * Returns the decoded query parameter for the given key.
     */
    public String getQueryParameter(String key) {
        return getQueryParameter(key, null);
    }

    /**
     * Returns the decoded query parameter for the given key, or the default value on error.
     */
    public String getQueryParameter(String key, String defaultValue) {
        // Query methods throw UnsupportedOperationException on opaque URIs such as mailto ones.
        // defaultValue is returned only when an exception is thrown; a missing key still returns
        // null.
        try {
            return this.uri.getQueryParameter(key);
        } catch (Exception e) {
            // The key and the exception message go only to the debug log; the error line carries
            // neither.
            Logger.d(TAG, "getQueryParameter("+key+") catch Exception:"+e.getMessage());
            Logger.e(TAG, "getQueryParameter catch Exception");
        }
        return defaultValue;
    }

    /**
     * Searches the query string for parameter names.
     */
    public Set<String> getQueryParameterNames() {
        try {
            return uri.getQueryParameterNames();
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameterNames catch Exception:" + e.getMessage());
            Logger.e(TAG, "getQueryParameterNames catch Exception");
        }
        // Failure gives null, not an empty set, so callers must check for null.
        return null;
    }

    /**
     * Searches the query string for all values with the given key.
     */
    public List<String> getQueryParameters(String key) {
        try {
            return uri.getQueryParameters(key);
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameters("+key+") catch Exception:" + e.getMessage());
            Logger.e(TAG, "getQueryParameters catch Exception");
        }
        // Failure gives null here as well, while a key that is merely absent gives an empty list.
        return null;
    }

    /**
     * Searches the query string for a parameter value and parses it as a
     * boolean.
     */
    public boolean getBooleanQueryParameter(String key, boolean defaultValue) {
        try {
            return uri.getBooleanQueryParameter(key, defaultValue);
        } catch (Exception e) {
            Logger.d(TAG, "getBooleanQueryParameter("+key+")  catch Exception:" + e.getMessage());
            Logger.e(TAG, "getBooleanQueryParameter catch Exception");
        }
        return defaultValue;
    }

    /**
     * Gets the scheme of this URI.
     */
    public String getScheme() {
        return UriUtils.getScheme(this.uri);
    }

    /**
     * Gets the authority of this URI.
     */
    public String getAuthority() {
        return UriUtils.getAuthority(this.uri);
    }

    /**
     * Gets the path segments.
     */
    public List<String> getPathSegments() {
        return UriUtils.getPathSegments(this.uri);
    }

    /**
     * Constructs a new builder, copying the attributes from this Uri.
     */
    public Uri.Builder buildUpon() {
        // Uri is immutable, so changes made through the returned builder leave this SafeUri
        // untouched.
        return uri.buildUpon();
    }
}
