/*
 * Gives the secure library's Bundle wrapper a name in this package; both constructors only
 * delegate to it.
 */
package com.huawei.hicloud.base.secure;

import android.os.Bundle;

public class SafeBundle extends com.huawei.secure.android.common.intent.SafeBundle {
    public SafeBundle() {
    }

    public SafeBundle(Bundle bundle) {
        super(bundle);
    }
}
