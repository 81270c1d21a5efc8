package com.huawei.hsf.common;

import android.content.ContextWrapper;

/**
 * A module that the HSF host loads: the host attaches its context, then calls onCreate.
 */
public abstract class HsfModule extends ContextWrapper {
    public HsfModule() {
        // The base context starts out null, and context calls fail until the host attaches one.
        super(null);
    }

    public void onCreate() {
    }
}
