package com.huawei.hicloud.base.utils;

import android.net.Uri;
import android.webkit.URLUtil;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.secure.android.common.webview.UriUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * safe parser. Try catch and return the default value.
 */
public class UriUtils {
    private static final String TAG = "UriUtils";

    /**
     * Returns a set of the unique names of all query parameters. Iterating
     * over the set will return the names in order of their first occurrence.
     *
     * @param uri uri
     *
     * @return a set of decoded names, or an empty set if uri is null or parsing fails
     */
    public static Set<String> getQueryParameterNames(Uri uri) {
        // Every wrapper here turns a null uri or a runtime exception into an empty or default
        // result instead of throwing, so callers cannot tell a failure from an absent value.
        if (uri == null) {
            return Collections.emptySet();
        }
        try {
            // Throws for non-hierarchical URIs such as "mailto:a@b"; the catch turns that into an
            // empty set.
            return uri.getQueryParameterNames();
        } catch (Exception e) {
            Logger.e(TAG, "getQueryParameterNames exception: " + e.getMessage());
            return Collections.emptySet();
        }
    }

    /**
     * Returns a list of decoded query parameter values with the given key. If
     * the key is not found, returns an empty list. Null parameter values are
     * skipped. Use {@link #getQueryParameterNames} to read parameters without
     * a value.
     *
     * @param uri uri
     * @param key which query parameters to returns
     *
     * @return a list of decoded values, or an empty list if uri or key is null or parsing fails
     */
    public static List<String> getQueryParameters(Uri uri, String key) {
        // A null key also returns an empty list, not an exception.
        if (uri == null || key == null) {
            return Collections.emptyList();
        }
        try {
            // Failures come back as the immutable Collections.emptyList(), so callers must not add
            // to the returned list.
            return uri.getQueryParameters(key);
        } catch (Exception e) {
            Logger.e(TAG, "getQueryParameters exception: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Searches the query string for the first value with the given key.
     *
     * @param uri uri
     * @param key which query parameter to retrieve
     *
     * @return the decoded value or null if the parameter is not found
     */
    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            Logger.e(TAG, "getQueryParameter exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Searches the query string for the first value with the given key and interprets it
     * as a boolean value. "false" and "0" are interpreted as <code>false</code>, everything
     * else is interpreted as <code>true</code>.
     *
     * @param uri          uri
     * @param key          which query parameter to retrieve
     * @param defaultValue the default value to return if there is no query parameter for key
     *
     * @return the boolean interpretation of the query parameter key
     */
    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean defaultValue) {
        if (uri == null || key == null) {
            return defaultValue;
        }
        try {
            // If the parameter is absent or parsing fails, defaultValue is returned.
            return uri.getBooleanQueryParameter(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getBooleanQueryParameter exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Gets the scheme of this URI.
     *
     * @param uri uri
     *
     * @return the scheme or null if this is a relative URI
     */
    public static String getScheme(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getScheme();
        } catch (Exception e) {
            Logger.e(TAG, "getScheme exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the scheme-specific part of this URI, i.e. everything between the
     * scheme separator ':' and the fragment separator '#'. If this is a
     * relative URI, this method returns the entire URI. Decoding is performed
     * as specified in RFC 2396.
     *
     * <p>Example: "http://java.sun.com/j2se/1.3/docs/guide/io/IOSpec.fm.html"
     * yields "//java.sun.com/j2se/1.3/docs/guide/io/IOSpec.fm.html"</p>
     *
     * <p>An empty scheme-specific part is represented by the empty string.
     * A undefined scheme-specific part is represented by a {@code null} reference.</p>
     *
     * @param uri uri
     *
     * @return the decoded scheme-specific-part
     */
    public static String getSchemeSpecificPart(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getSchemeSpecificPart();
        } catch (Exception e) {
            Logger.e(TAG, "getSchemeSpecificPart exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the scheme-specific part of this URI, i.e. everything between the
     * scheme separator ':' and the fragment separator '#'. If this is a
     * relative URI, this method returns the entire URI. Leaves escaped octets
     * intact.
     *
     * <p>Example: "http://java.sun.com/j2se/1.3/docs/guide/io/IOSpec.fm.html"
     * yields "//java.sun.com/j2se/1.3/docs/guide/io/IOSpec.fm.html"</p>
     *
     * <p>An empty scheme-specific part is represented by the empty string.</p>
     *<p>An undefined scheme-specific part is represented by a {@code null} reference.</p>
     *
     * @param uri uri
     *
     * @return the encoded scheme-specific-part
     */
    public static String getEncodedSchemeSpecificPart(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedSchemeSpecificPart();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedSchemeSpecificPart exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the decoded authority part of this URI. For
     * server addresses, the authority is structured as follows:
     * {@code [ userinfo '@' ] host [ ':' port ]}
     *
     * <p>Examples: 'example.com', 'user@example.com:80'</p>
     *
     * @param uri uri
     *
     * @return the authority for this URI or null if not present
     */
    public static String getAuthority(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getAuthority();
        } catch (Exception e) {
            Logger.e(TAG, "getAuthority exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the encoded authority part of this URI. For
     * server addresses, the authority is structured as follows:
     * {@code [ userinfo '@' ] host [ ':' port ]}
     *
     * <p>Examples: 'example.com', 'user@example.com:80'</p>
     *
     * @param uri uri
     *
     * @return the authority for this URI or null if not present
     */
    public static String getEncodedAuthority(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedAuthority();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedAuthority exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the decoded user information from the authority.
     * For example, if the authority is "user@example.com", this method will
     * return "user".
     *
     * @param uri uri
     *
     * @return the user info for this URI or null if not present
     */
    public static String getUserInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getUserInfo();
        } catch (Exception e) {
            Logger.e(TAG, "getUserInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the encoded user information from the authority.
     * For example, if the authority is "user@example.com", this method will
     * return "user".
     *
     * @param uri uri
     *
     * @return the user info for this URI or null if not present
     */
    public static String getEncodedUserInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedUserInfo();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedUserInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the host from the string form of this URI.
     * For example,
     * if the authority is "user@example.com", this method will return "example.com".
     *
     * @param uri uri
     *
     * @return the host for this URI or null if not present
     */
    public static String getHost(Uri uri) {
        // The host is taken from the string form, so it goes through the same rules as
        // getHost(String) rather than through Uri.getHost.
        return uri == null ? null : getHost(uri.toString());
    }

    /**
     * Gets the host from the url for this URI.
     * For example, if the url is "https://example.com", this method will return "example.com".
     *
     * @param url url or uri
     *
     * @return the host for this URI or null if not present
     */
    public static String getHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        } else if (URLUtil.isNetworkUrl(url)) {
            return UriUtil.getHostByURI(url);
        } else {
            try {
                // Braces and brackets are rejected by java.net.URI, so such strings go through
                // java.net.URL instead, after backslashes and '#' are turned into '/'.
                if (url.contains("{") || url.contains("}") || url.contains("[") || url.contains("]")) {
                    url = url.replaceAll("[\\\\#]", "/");
                    URL mUrl = new URL(url);
                    return mUrl.getHost();
                } else {
                    URI uri = new URI(url);
                    // Returns null for URIs without an authority, and for authorities that are not
                    // valid server hosts.
                    return uri.getHost();
                }
            } catch (URISyntaxException e) {
                Logger.e(TAG, "getHost error : " + e.getMessage());
            } catch (MalformedURLException e) {
                Logger.e(TAG, "getHost error MalformedURLException : " + e.getMessage());
            } catch (Exception e) {
                Logger.e(TAG, "getHost Exception : " + e.getMessage());
            }
            // Any parse failure gives null, the same as a URL with no host.
            return null;
        }
    }

    /**
     * Returns the port for this URI. The port will be specified in
     * the authority, e.g. 'example.com:80'.
     *
     * @param uri uri
     *
     * @return the port for this URI or -1 if invalid
     */
    public static int getPort(Uri uri) {
        if (uri == null) {
            return -1;
        }
        try {
            // -1 also comes back when the URI has no explicit port, so it does not mean an error
            // on its own.
            return uri.getPort();
        } catch (Exception e) {
            Logger.e(TAG, "getPort exception: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Gets the decoded path.
     *
     * @param uri uri
     *
     * @return the decoded path, or null if this is not a hierarchical URI
     * (like "mailto:user@example.com") or the URI is invalid
     */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getPath();
        } catch (Exception e) {
            Logger.e(TAG, "getPath exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the encoded path.
     *
     * @param uri uri
     *
     * @return the encoded path, or null if this is not a hierarchical URI
     * (like "mailto:user@example.com") or the URI is invalid
     */
    public static String getEncodedPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedPath();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedPath exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the decoded query component from this URI. The query comes after
     * the query separator ('?') and before the fragment separator ('#'). This
     * method would return 'q=android' for
     * 'http://example.com/search?q=android'.
     *
     * @param uri uri
     *
     * @return the decoded URI query component or null if undefined
     */
    public static String getQuery(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getQuery();
        } catch (Exception e) {
            Logger.e(TAG, "getQuery exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the encoded query component from this URI. The query comes after
     * the query separator ('?') and before the fragment separator ('#'). This
     * method would return 'q=android' for 'http://example.com/search?q=android'.
     *
     * @param uri uri
     *
     * @return the encoded URI query component or null if undefined
     */
    public static String getEncodedQuery(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedQuery();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedQuery exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the decoded fragment part of this URI, everything after the '#'.
     *
     * @param uri uri
     *
     * @return the decoded fragment or null if undefined
     */
    public static String getFragment(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getFragment();
        } catch (Exception e) {
            Logger.e(TAG, "getFragment exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the encoded fragment part of this URI, everything after the '#'.
     *
     * @param uri uri
     *
     * @return the encoded fragment or null if undefined
     */
    public static String getEncodedFragment(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getEncodedFragment();
        } catch (Exception e) {
            Logger.e(TAG, "getEncodedFragment exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets the decoded path segments.
     *
     * @param uri uri
     *
     * @return decoded path segments, each without a leading or trailing '/'
     */
    public static List<String> getPathSegments(Uri uri) {
        if (uri == null) {
            return Collections.emptyList();
        }
        try {
            // Failures give an immutable empty list, as with the other list getters.
            return uri.getPathSegments();
        } catch (Exception e) {
            Logger.e(TAG, "getPathSegments exception: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Gets the decoded last segment in the path.
     *
     * @param uri uri
     *
     * @return the decoded last segment or null if the path is empty
     */
    public static String getLastPathSegment(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getLastPathSegment();
        } catch (Exception e) {
            Logger.e(TAG, "getLastPathSegment exception: " + e.getMessage());
            return null;
        }
    }
}
