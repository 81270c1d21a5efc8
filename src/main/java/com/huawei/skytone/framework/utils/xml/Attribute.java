package com.huawei.skytone.framework.utils.xml;

/**
 * <p>标签上的属性。</p>
 *
 */
public class Attribute {
    /**
     * 属性名。
     */
    private final String mName;
    /**
     * 属性值。
     */
    private String mValue;

    /**
     * <p>用属性名构成一个属性。</p>
     *
     * @param name String
     */
    public Attribute(String name) {
        this(name, null);
    }

    /**
     * <p>初始化属性名和值。</p>
     *
     * @param name  String
     * @param value String
     */
    public Attribute(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * <p>获取属性名。</p>
     *
     * @return String
     */
    public String getName() {
        return mName;
    }

    /**
     * <p>设置属性值。</p>
     *
     * @param value String
     */
    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * <p>获取属性值</p>
     *
     * @return String
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 如果这个标签属性值为null，返回长度为0的字符串。
     */
    @Override
    public String toString() {
        // An attribute with no value is dropped from serialized output entirely, not written as
        // name="".
        if (mValue == null) {
            return "";
        } else {
            // The value is written without escaping, so a value containing a quote yields
            // malformed markup.
            return mName + "=\"" + mValue + "\"";
        }
    }
}
