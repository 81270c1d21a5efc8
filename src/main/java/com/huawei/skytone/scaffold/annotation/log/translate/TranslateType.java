package com.huawei.skytone.scaffold.annotation.log.translate;

/**
 * How a log field is written when a record is translated to readable text: ORIGINAL as its text, MAPPING
 * as the readable value of a name/value pair, TIMESTAMP as a date, JSON pretty-printed, NONE left out.
 */
public enum TranslateType {
    /**
     * ORIGINAL is the LogNote default translation.
     */
    ORIGINAL,
    MAPPING,
    TIMESTAMP,
    JSON,
    NONE
}
