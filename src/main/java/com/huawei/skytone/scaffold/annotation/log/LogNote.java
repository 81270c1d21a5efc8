package com.huawei.skytone.scaffold.annotation.log;

import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a log model: its label, its position in the record, the model version it came with, and
 * how it is translated and encoded.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LogNote {
    /**
     * Readable label.
     */
    String value();

    /**
     * Position in the record.
     */
    int order();

    /**
     * Model version the field was added in; empty for every version.
     */
    String version() default "";

    /**
     * ORIGINAL by default, so a field is written as its text unless another translation is set.
     */
    TranslateType translateType() default TranslateType.ORIGINAL;

    /**
     * NONE by default; any other type picks an encoder from EncodeFactory, with the fields named
     * by encodeArgsOrder as its extra arguments.
     */
    EncodeType encodeType() default EncodeType.NONE;

    /**
     * Orders of the fields whose raw values are handed to the encoder as arguments.
     */
    int[] encodeArgsOrder() default {};

    boolean isKeyActionSubName() default false;

    boolean isKeyActionSubDes() default false;

    /**
     * Repeat rule type the field takes part in ({@link RepeatRule#NOTIDECISION_LOG_RULE}); -1 for none.
     */
    int ruleType() default -1;

    /**
     * How long, in seconds, a repeat record made from the field is kept.
     */
    long overTime() default 0L;
}
