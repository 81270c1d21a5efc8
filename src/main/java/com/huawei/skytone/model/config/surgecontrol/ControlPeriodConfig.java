package com.huawei.skytone.model.config.surgecontrol;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One control period of the surge control configuration (an entry of SurgeControlConfig's period list).
 * No code reads its content yet, so it declares no fields.
 */
@Keep
public class ControlPeriodConfig implements Serializable {
    /**
     * Keep the serial id fixed so that serialized configs stay readable.
     */
    private static final long serialVersionUID = 1L;
}
