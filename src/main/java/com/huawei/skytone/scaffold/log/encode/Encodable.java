package com.huawei.skytone.scaffold.log.encode;

/**
 * Encoder of a log field value; args are the raw values of the fields named by LogNote.encodeArgsOrder.
 */
public interface Encodable {
    String encode(String text, String... args);

    /**
     * decode must undo encode for the same args to restore the field.
     */
    String decode(String text, String... args);
}
