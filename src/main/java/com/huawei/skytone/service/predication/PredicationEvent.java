/*
 * An event that carries the SafeBundle given at construction and returns it unchanged from
 * getBundle, without reading or modifying it.
 */
package com.huawei.skytone.service.predication;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.skytone.event.BaseEvent;

/**
 * 预测事件
 *
 */
public class PredicationEvent extends BaseEvent {

    private static final long serialVersionUID = -5569320726742450502L;

    private SafeBundle bundle;

    public SafeBundle getBundle() {
        return bundle;
    }

    public PredicationEvent(SafeBundle bundle) {
        this.bundle = bundle;
    }
}
