/*
 * Reads the static MSIM_TELEPHONY_SERVICE string from ContextEx by reflection once, during class
 * initialization, and republishes it as a constant; the read uses a null receiver because the
 * field is static.
 */
package com.huawei.android.vsim.interfaces;

import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Field;

public class ContextWrapper {
    private static final String CLASS_NAME = "com.huawei.android.content.ContextEx";

    private static final Class<?> CLASS_CONTEXTEX = Reflect.getClass(CLASS_NAME);

    private static final Field FIELD_MSIM_TELEPHONY_SERVICE = Reflect.getField(
            CLASS_CONTEXTEX, "MSIM_TELEPHONY_SERVICE");

    /**
     * 通过反射从ContextEx读取的MSIM_TELEPHONY_SERVICE值
     */
    public static final String MSIM_TELEPHONY_SERVICE = (String) Reflect.getFieldValue(null,
            FIELD_MSIM_TELEPHONY_SERVICE);
}
