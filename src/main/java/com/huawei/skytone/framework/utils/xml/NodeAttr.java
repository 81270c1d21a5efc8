package com.huawei.skytone.framework.utils.xml;

/**
 * One attribute entry of a SimpleXML node: the attribute name and the attribute it names.
 */
public class NodeAttr {
    private final String name;

    private final Attribute value;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public NodeAttr(String name, Attribute value) {
        this.name = name;
        this.value = value;
    }

    public Attribute getValue() {
        return value;
    }
}
