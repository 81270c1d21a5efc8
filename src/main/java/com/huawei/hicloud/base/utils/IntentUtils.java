package com.huawei.hicloud.base.utils;

import android.content.Intent;

/**
 * Intent hardening.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Narrows an intent parsed from an untrusted URI so it can only open a browsable activity: no explicit
     * component, no selector, no URI permission grants.
     */
    public static void makeSafeBrowsable(Intent intent) {
        if (intent == null) {
            return;
        }
        // BROWSABLE restricts resolution to activities that declare that category.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector keeps resolution implicit, so the category check
        // applies. A selector would otherwise be matched in place of the intent.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
    }
}
