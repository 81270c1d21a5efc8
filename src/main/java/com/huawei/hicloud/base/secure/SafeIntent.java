/*
 * Re-exposes the secure library's Intent wrapper here; the constructor only delegates.
 */
package com.huawei.hicloud.base.secure;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
