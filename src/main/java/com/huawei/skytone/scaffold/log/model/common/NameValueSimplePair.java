/*
 * Base for code-and-note constants: an int code is exposed as the name in decimal form, e.g. 0x0d
 * becomes "13", and the note is exposed both through getNote and as the value.
 */
package com.huawei.skytone.scaffold.log.model.common;

public class NameValueSimplePair extends NameValuePair {

    private static final long serialVersionUID = 5917065613158159535L;

    private final int type;
    private final String note;

    public NameValueSimplePair(int type, String note) {
        this.type = type;
        this.note = note;
    }

    public int getType() {
        return this.type;
    }

    public String getNote() {
        return this.note;
    }

    @Override
    public String getName() {
        return String.valueOf(type);
    }

    @Override
    public String getValue() {
        return this.note;
    }
}
