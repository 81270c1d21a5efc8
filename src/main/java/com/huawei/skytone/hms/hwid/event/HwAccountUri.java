/*
 * Builds and reads the content URIs that route account requests. getUri(long) appends an EventId
 * value as the last path segment of BASE_URI, and getId reads it back. putUri and getUri(Bundle)
 * carry such a URI inside a Bundle under the shared key "Method_Uri". The MethodKey strings name
 * the call methods and Bundle keys that go with these URIs.
 */
package com.huawei.skytone.hms.hwid.event;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;

/**
 * hms uri协议类
 */
public class HwAccountUri {
    /** 权限 */
    public static final String AUTHORITY = "com.huawei.skytone.product";

    /** 资源名 */
    public static final String PATH = "tb_HwAccount";

    /** 基础URI */
    public static final Uri BASE_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/" + PATH);

    /**
     * hms call方法名
     */
    public static final String METHOD_HW_ACCOUNT = "method_hwAccount";

    /**
     * Ids 2 to 7 match HwAccountEvent's ids; 1 and 110 to 113 have no matching event constant
     * there.
     */
    public interface EventId {
        /**
         * 登录成功
         */
        long ON_SIGN_IN = 1;

        /**
         * 登出成功
         */
        long ON_SIGN_OUT = 2;

        /**
         * ST失效
         */
        long ON_ST_INVALID = 3;

        /**
         * 帐号变更
         */
        long ON_ACCOUNT_CHANGE = 4;

        /**
         * 帐号信息变更
         */
        long ON_HEADPIC_NAME_CHANGE = 5;

        /**
         * 清空账号缓存
         */
        long ON_CACHE_CLEAR = 6;

        /**
         * HMS保活引起的登录变更,仅用于标识该次通知的来源
         */
        long ON_HMS_SILENT_UPDATE_SUCCESS = 7;

        /**
         * 判断HwId是否安装
         */
        long IS_HW_ID_INSTALLED = 110;

        /**
         * 拉起登录界面 获取NI
         */
        long LAUNCH_HW_ID = 111;

        /**
         * 刷新 静默刷新
         */
        long UPDATE_SILENT = 112;

        /**
         * 刷新 通过缓存刷新
         */
        long UPDATE_FROM_CACHE = 113;

        long ON_UNKNOWN = -1L;
    }

    public interface MethodKey {
        /**
         * 销毁PUID 设置OpenId
         */
        String METHOD_SET_OPENID = "Method_openid";

        /**
         * 获取NI
         */
        String METHOD_UPDATE_LAUNCHHWID = "Method_updateByLaunchHwId";

        /**
         * 静默刷新ST
         */
        String METHOD_UPDATE_SILENT = "Method_updateBySilent";

        /**
         * 静默刷新ST回调状态
         */
        String KEY_STATE_EVENT = "Key_updateBySilent_StateEvent";

        /**
         * 判断HwId是否安装
         */
        String METHOD_ISHWIDINSTALLED = "Method_isHwIDInstalled";

        /**
         * HwAccount 对象
         */
        String KEY_HW_ACCOUNT = "key_hw_account";
    }

    /**
     * 通过路由ID获取uri
     * @param id 路由ID
     * @return uri
     */
    public static Uri getUri(long id) {
        // For example, id 4 gives BASE_URI with "/4" appended as its last segment, and getId on
        // that URI returns 4.
        return ContentUris.withAppendedId(BASE_URI, id);
    }

    /**
     * 添加uri参数
     * @param bundle bundle
     * @param uri uri
     */
    public static void putUri(Bundle bundle, Uri uri) {
        // Writes under the same key that getUri(Bundle) reads; a null bundle throws
        // NullPointerException here.
        bundle.putParcelable("Method_Uri", uri);
    }

    /**
     * 获取uri参数
     * @param bundle bundle
     * @return uri
     */
    public static Uri getUri(Bundle bundle) {
        // Returns null both for a null bundle and for a bundle that has no "Method_Uri" entry, so
        // callers must check the result.
        return bundle == null ? null : (Uri) bundle.getParcelable("Method_Uri");
    }

    /**
     * 获取uri中的路由ID
     * @param uri uri
     * @return id
     */
    public static long getId(Uri uri) {
        // Parses the last path segment as a long, which pairs it with getUri(long).
        return ContentUris.parseId(uri);
    }

}
