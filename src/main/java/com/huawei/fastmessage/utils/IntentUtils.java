package com.huawei.fastmessage.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.net.URISyntaxException;

public final class IntentUtils {

    private static final String TAG = "MSGSDK-IntentUtils";

    /**
     * Parses a URI into an Intent, restricted to a given package.
     *
     * @param intentUri the intent URI to parse
     * @param packageName the package the Intent is restricted to
     * @return the parsed Intent, or null if the URI is empty or cannot be parsed
     */
    public static Intent parseFromUri(String intentUri, String packageName) {
        if (StringUtils.isEmpty(intentUri)) {
            return null;
        }
        Intent intent = null;
        try {
            // Rewrites the lowercase "#intent;" marker to "#Intent;" so Intent.parseUri still
            // recognises URIs written with the lowercase form.
            String data = intentUri.replace("#intent;", "#Intent;");
            intent = Intent.parseUri(data, 0);
            // Clearing the selector and pinning the package means the parsed Intent can only
            // resolve inside packageName, whatever component the URI asked for.
            intent.setSelector(null);
            ComponentName component = intent.getComponent();
            if (component != null && !component.getPackageName().equals(packageName)) {
                intent.setComponent(null);
            }
            intent.setPackage(packageName);
        } catch (URISyntaxException e) {
            Logger.e(TAG, "Failed to parse uri to Intent.");
            Logger.d(TAG, "Detail: " + e.toString());
            // Any URI that fails to parse yields null, the same result as an empty input, so
            // callers must null-check.
            intent = null;
        }
        return intent;
    }

    /**
     * Checks whether there is an activity available for the specified package to handle this intent.
     *
     * @param context the context used to get the package manager
     * @param intent the intent to resolve
     * @return true, if there an activity available to handle this intent. Otherwise, false.
     */
    @SuppressLint("WrongConstant")
    public static boolean hasSupportActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.w(TAG, "Failed to check support activity! Argument context or intent is null.");
            return false;
        }
        // Passes 1 as the queryIntentActivities flags value; the WrongConstant suppression is
        // there because it is a raw int rather than a named constant.
        int flag = 1;
        int resolveResult =
                context.getPackageManager().queryIntentActivities(intent, flag).size();
        // True when at least one activity matches; with the package set by parseFromUri, only
        // activities of that package count.
        return resolveResult > 0;
    }
}
