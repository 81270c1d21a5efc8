package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.push;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of push service quality record; the code is the log model's type.
 */
public final class PushNPSType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 1, not 0; the code doubles as the model type, so keep it 1.
     */
    public static final PushNPSType NPS_PUSH = new PushNPSType(1, "NPS push");

    private PushNPSType(int type, String note) {
        super(type, note);
    }
}
