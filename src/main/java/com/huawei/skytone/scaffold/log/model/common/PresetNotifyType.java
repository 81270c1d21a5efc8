package com.huawei.skytone.scaffold.log.model.common;

/**
 * Kind of reminder of the preset master card dialog.
 */
public final class PresetNotifyType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * No constants are declared and the constructor is private, so no instance exists.
     */
    private PresetNotifyType(int type, String note) {
        super(type, note);
    }
}
