package com.huawei.skytone.scaffold.annotation.log.encode;

/**
 * How a log field is encoded in the serialized record (the encoders are registered in EncodeFactory).
 */
public enum EncodeType {
    /**
     * NONE is the LogNote default and leaves the value unencoded.
     */
    NONE,
    BASE64,
    URL,
    WB
}
