/*
 * Holds one named attribute of an XML node. The name is fixed at construction and the value can
 * change later. toString renders it as name="value".
 */
package com.huawei.android.vsim.model;

/**
 * 描述XML文件中的节点的属性
 *
 */
public class Attribute {
    private final String mName;

    private String mValue;

    /**
     * 构造{@link Attribute}
     *
     * @param name 属性名
     */
    public Attribute(String name) {
        this(name, null);
    }

    /**
     * 构造{@link Attribute}
     *
     * @param name 属性名
     * @param value 属性值
     */
    public Attribute(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // A null value renders as an empty string rather than as name="null".
        if (mValue == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(mName).append("=").append('"').append(mValue).append('"');
        return sb.toString();
    }
}
