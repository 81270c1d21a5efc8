/*
 * Gives the telephony CHR event type as a name/value pair: the name is the numeric type as a
 * string, and the value is a display text.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.chr;

import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * CHR消息类型
 */
public class ChrTypeTelephonyType extends NameValuePair {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -181438171414543834L;

    public static final ChrTypeTelephonyType CHR_TELEPHONY_TYPE = new ChrTypeTelephonyType(1, "CHR 日志记录");

    private int type;
    private String value;

    public ChrTypeTelephonyType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String getName() {
        // Builds the name with String.valueOf, so type 1 becomes "1".
        return String.valueOf(type);
    }

    @Override
    public String getValue() {
        return value;
    }
}
