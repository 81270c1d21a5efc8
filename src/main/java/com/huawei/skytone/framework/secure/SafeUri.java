package com.huawei.skytone.framework.secure;

import android.net.Uri;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;
import java.util.Set;

/**
 * Uri的安全封装类。
 *
 */
public final class SafeUri {
    private static final String TAG = "SafeUri";

    private final Uri uri;

    private SafeUri(final Uri uri) {
        this.uri = uri;
    }

    /**
     * 解析Uri字符串获取对象
     *
     * @param uri String
     * @return SafeUri对象
     */
    public static SafeUri parse(String uri) {
        // Uri.parse does not check the string, so parsing problems only show up later in the
        // getters, where they are caught.
        return new SafeUri(Uri.parse(uri));
    }

    /**
     * 获取请求参数的值
     *
     * @param key String
     * @return Parameter value
     */
    public String getQueryParameter(String key) {
        return getQueryParameter(key, null);
    }

    /**
     * 获取Uri中的参数值，出现异常时返回默认值。 <br>
     * 如果该参数出现多次，只能返回第一个。所以使用此方法时不要在一个Uri里出现相同的参数名，否则会出现逻辑错误。
     *
     * @param key          String
     * @param defaultValue String
     * @return 获取请求参数的值
     */
    public String getQueryParameter(String key, String defaultValue) {
        try {
            // When the parsed value is null because the key is missing, the default is not used;
            // defaultValue is returned only when an exception is thrown.
            return uri.getQueryParameter(key);
        } catch (Exception exception) {
            Logger.d(TAG, "getQueryParameter(" + key + ") catch Exception:" + exception.getMessage());
            Logger.e(TAG, "getQueryParameter catch Exception");
        }
        return defaultValue;
    }

    /**
     * 当查询参数Query取值时，返回所有的参数名
     *
     * @return Parameter Names
     */
    public Set<String> getQueryParameterNames() {
        // Uri throws UnsupportedOperationException for non-hierarchical URIs such as mailto:; the
        // getters that catch it return null or the default instead.
        try {
            return uri.getQueryParameterNames();
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameterNames catch Exception:" + e.getMessage());
            Logger.e(TAG, "getQueryParameterNames catch Exception");
        }
        // Callers must handle null here, which is different from an empty set.
        return null;
    }

    /**
     * 有请求参数时，返回全部参数值
     *
     * @param key String
     * @return Request parameter value list
     */
    public List<String> getQueryParameters(String key) {
        try {
            return uri.getQueryParameters(key);
        } catch (Exception e) {
            Logger.d(TAG, "getQueryParameters(" + key + ") catch Exception:" + e.getMessage());
            Logger.e(TAG, "getQueryParameters catch Exception");
        }
        return null;
    }

    /**
     * 返回URI中布尔类型的参数值
     *
     * @param key          String
     * @param defaultValue boolean
     * @return true or false
     */
    public boolean getBooleanQueryParameter(String key, boolean defaultValue) {
        try {
            return uri.getBooleanQueryParameter(key, defaultValue);
        } catch (Exception e) {
            Logger.d(TAG, "getBooleanQueryParameter(" + key + ")  catch Exception:" + e.getMessage());
            Logger.e(TAG, "getBooleanQueryParameter catch Exception");
        }
        return defaultValue;
    }

    /**
     * 获取URI的协议头
     *
     * @return Uri Scheme
     */
    public String getScheme() {
        // Unlike the query getters, these methods pass straight through with no exception
        // handling.
        return uri.getScheme();
    }

    /**
     * 获取URI的域名
     *
     * @return Uri authority
     */
    public String getAuthority() {
        return uri.getAuthority();
    }

    /**
     * 获取URI的完整路径
     *
     * @return Uri PathSegments
     */
    public List<String> getPathSegments() {
        return uri.getPathSegments();
    }

    /**
     * 得到Uri的build方法
     *
     * @return Uri.Builder
     */
    public Uri.Builder buildUpon() {
        return uri.buildUpon();
    }
}
