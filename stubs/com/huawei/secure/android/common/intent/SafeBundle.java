// Stand-in for the secure components library (secure.android.common.intent.SafeBundle): a wrapper of a Bundle
// (the tree only carries it along in PredicationEvent).
package com.huawei.secure.android.common.intent;

import android.os.Bundle;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle() {
        this(new Bundle());
    }

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
