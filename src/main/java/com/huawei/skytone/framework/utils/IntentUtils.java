/*
 * Turns intent URI strings into Intents that are narrowed before use. One variant pins the target
 * package; the other allows only browsable activities matched implicitly. Both clear any selector,
 * wrap the result in SuperSafeIntent, and return null on any parse failure. Also reports whether
 * an Intent was started from recent tasks.
 */
package com.huawei.skytone.framework.utils;

import android.content.Intent;

import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.skytone.framework.ability.log.Logger;

public class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * 对Intent参数做基本检查,设置selectors和包名参数，并转换为安全Intent
     *
     * @param intentStr intent参数字符串
     * @param packageName 包名
     * @return 安全Intent，失败时返回null
     */
    public static Intent parseIntent(String intentStr, String packageName){
        try {
            Intent intent = Intent.parseUri(intentStr, 0);
            // Clearing the selector keeps a selector embedded in the URI from choosing a different
            // target than the package set below.
            intent.setSelector(null);
            intent.setPackage(packageName);
            return new SuperSafeIntent(intent);
        }catch (Exception e) {
            Logger.e(TAG, "parseIntent Exception");
            Logger.d(TAG, "parseIntent Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * 对Intent参数做基本检查,设置BROWSABLE和selectors参数，并转换为安全Intent
     * @param intentStr 参数字符串
     * @return 安全Intent，失败时返回null
     */
    public static Intent parseIntent(String intentStr){
        // Uses flag 0, the default parse mode of Intent.parseUri.
        return parseIntent(intentStr, 0);
    }

    /**
     * 对Intent参数做基本检查,设置BROWSABLE和selectors参数，并转换为安全Intent
     * @param intentStr 参数字符串
     * @param flag 参数解析flag
     * @return 安全Intent，失败时返回null
     */
    public static Intent parseIntent(String intentStr, int flag) {
        try {
            Intent intent = Intent.parseUri(intentStr, flag);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Removing the explicit component forces implicit resolution, so the BROWSABLE
            // category added above limits which activities can match.
            intent.setComponent(null);
            intent.setSelector(null);
            return new SuperSafeIntent(intent);
        } catch (Exception e) {
            Logger.e(TAG, "parseIntent Exception");
            Logger.d(TAG, "parseIntent Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * 判断Activity的Intent是否属于recent task
     */
    public static boolean isLaunchedFromRecent(Intent intent, boolean defaultValue) {
        if (intent == null) {
            Logger.w(TAG, "wasLaunchedFromRecent intent is null");
            return defaultValue;
        } else {
            // True only when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set; a null intent returns the
            // caller's default instead.
            return ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) ==
                    Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        }
    }
}
